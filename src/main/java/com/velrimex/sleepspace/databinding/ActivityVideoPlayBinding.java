/*
 * Declares the public view handles and bindable variables for the video playback screen, and
 * leaves the setters to a subclass that finds the views by slot. The constructor receives every
 * view already located in the inflated tree and stores each one in a final field. It registers the
 * two included-layout bindings, device and touchView, as contained bindings so that each is tied
 * to this binding as its container. Data enters only through setDeviceInfo and setContentDetail.
 * The protected fields mDeviceInfo and mContentDetail keep the last values passed to them.
 */
package com.velrimex.sleepspace.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dueeeke.videocontroller.MarqueeTextView;
import com.dueeeke.videoplayer.player.VideoView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.velrimex.architecture.widget.image.SimpleImageView;
import com.velrimex.sleepspace.bean.VideoContentDetail;
import com.velrimex.sleepspace.bean.db.DeviceInfoBean;

/**
 * Fields are public and final, and each is assigned exactly once in the constructor, so callers
 * can reach the views directly without lookups.
 */
public abstract class ActivityVideoPlayBinding extends ViewDataBinding {
  @NonNull
  public final SimpleImageView audioGifView;

  @NonNull
  public final ImageView backView;

  @NonNull
  public final ImageView backVideoView;

  @NonNull
  public final QMUIRoundLinearLayout backVideo2Layout;

  @NonNull
  public final ImageView batteryIcon;

  @NonNull
  public final ImageView listenIcon;

  @NonNull
  public final LinearLayout otherLay;

  @NonNull
  public final VideoView player;

  @NonNull
  public final RelativeLayout playerAudio;

  @NonNull
  public final FrameLayout playerContainer;

  @NonNull
  public final RelativeLayout playerVR;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView sysTimeView;

  @NonNull
  public final MarqueeTextView titleView;

  @NonNull
  public final LinearLayout titleContainer;

  @NonNull
  public final FrameLayout vrPlayLayout;

  @NonNull
  public final QMUIRoundButton type1;

  @NonNull
  public final QMUIRoundButton type2;

  @NonNull
  public final ImageView vrButton;

  @NonNull
  public final FrameLayout touchViewLay;

  /**
   * Binding of the item_my_device layout included inside otherLay.
   */
  @NonNull
  public final ItemMyDeviceBinding device;

  /**
   * Binding of the video_adjust_layout included inside touchViewLay.
   */
  @NonNull
  public final VideoAdjustLayoutBinding touchView;

  /**
   * Holds the last value given to setDeviceInfo; the subclass's setVariable routes variable id 14
   * to that setter.
   */
  @Bindable
  protected DeviceInfoBean mDeviceInfo;

  /**
   * Holds the last value given to setContentDetail, which setVariable routes from id 13; the
   * subclass reads its name and description while binding.
   */
  @Bindable
  protected VideoContentDetail mContentDetail;

  /**
   * The subclass passes arguments by position, casting each slot of its bindings array, so this
   * parameter order must match it. Several names change on assignment: myTop becomes device,
   * headerLayout becomes otherLay, playerAudioLayout becomes playerAudio, playerVRLayout becomes
   * playerVR, videoAdjust becomes touchView and adsLayout becomes touchViewLay.
   */
  protected ActivityVideoPlayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SimpleImageView audioGifView, ImageView backView, ImageView backVideoView,
      QMUIRoundLinearLayout backVideo2Layout, ItemMyDeviceBinding myTop, ImageView batteryIcon,
      ImageView listenIcon, LinearLayout headerLayout,
      VideoView player, RelativeLayout playerAudioLayout, FrameLayout playerContainer,
      RelativeLayout playerVRLayout, ProgressBar progressBar,
      TextView sysTimeView, MarqueeTextView titleView, LinearLayout titleContainer,
      @Nullable VideoAdjustLayoutBinding videoAdjust, FrameLayout adsLayout, QMUIRoundButton type1,
      QMUIRoundButton type2, ImageView vrButton, FrameLayout vrPlayLayout) {
    // The local field count sizes the base class's table of observed fields; the subclass passes
    // 2, one for each included binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.audioGifView = audioGifView;
    this.backView = backView;
    this.backVideoView = backVideoView;
    this.backVideo2Layout = backVideo2Layout;
    this.device = myTop;
    // Registration follows the assignment so that setContainedBinding receives the binding just
    // cast out of its slot rather than an unset field.
    setContainedBinding(this.device);;
    this.batteryIcon = batteryIcon;
    this.listenIcon = listenIcon;
    this.otherLay = headerLayout;
    this.player = player;
    this.playerAudio = playerAudioLayout;
    this.playerContainer = playerContainer;
    this.playerVR = playerVRLayout;
    this.progressBar = progressBar;
    this.sysTimeView = sysTimeView;
    this.titleView = titleView;
    this.titleContainer = titleContainer;
    this.touchView = videoAdjust;
    // Same registration for the adjust-layout binding taken from the subclass's slot 6.
    setContainedBinding(this.touchView);;
    this.touchViewLay = adsLayout;
    this.type1 = type1;
    this.type2 = type2;
    this.vrButton = vrButton;
    this.vrPlayLayout = vrPlayLayout;
  }

  /**
   * The subclass supplies the body; it is reached directly or through setVariable with id 14.
   */
  public abstract void setDeviceInfo(@Nullable DeviceInfoBean deviceInfo);

  /**
   * The subclass supplies the body, which also marks the text views dirty and schedules a rebind.
   */
  public abstract void setContentDetail(@Nullable VideoContentDetail contentDetail);
}
