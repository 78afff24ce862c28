/*
 * Wires the video playback layout to its binding. Static tables map view ids and two included
 * layouts to slots in a 25-entry array, and the constructor casts those slots into the parent's
 * fields. Setters and change callbacks record what changed as bits in mDirtyFlags under the
 * instance lock. executeBindings takes and clears those bits in one step, writes the content
 * detail's name and description into two text views only when the relevant bits are set, and then
 * rebinds both included bindings. invalidateAll closes the constructor, so the first pass
 * refreshes everything.
 */
package com.velrimex.sleepspace.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.velrimex.sleepspace.bean.VideoContentDetail;
import com.velrimex.sleepspace.bean.db.DeviceInfoBean;

/**
 * Dirty bits: 0x1 means device changed, 0x2 means touchView changed, 0x8
 * means contentDetail was set, and 0x10 means invalidateAll was called.
 */
public class ActivityVideoPlayBindingImpl extends ActivityVideoPlayBinding {

  /**
   * Tells mapBindings that the view in slot 1 contains item_my_device, bound into slot 5, and that
   * the view in slot 4 contains video_adjust_layout, bound into slot 6.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Lists views that carry no binding expression but still need a field, each paired with the slot
   * that mapBindings fills for it.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  // views
  @NonNull
  private final ConstraintLayout mboundView0;

  /**
   * Unnamed text views in slots 2 and 3; executeBindings writes contentDetail's name into this one
   * and its description into mboundView3.
   */
  @NonNull
  private final TextView mboundView2;

  @NonNull
  private final TextView mboundView3;

  // State variable used to update bindings when data changes.
  private long mDirtyFlags = -1L;
  static {
    // 25 is the total slot count: slots 0 to 4 are tagged views, 5 and 6 are the included
    // bindings, and 7 to 24 are the id-mapped views listed below.
    sIncludes = new ViewDataBinding.IncludedLayouts(25);
    sIncludes.setIncludes(1,
        new String[] { "item_my_device" },
        new int[] { 5 },
        new int[] { com.velrimex.sleepspace.R.layout.item_my_device });
    sIncludes.setIncludes(4,
        new String[] { "video_adjust_layout" },
        new int[] { 6 },
        new int[] { com.velrimex.sleepspace.R.layout.video_adjust_layout });
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.velrimex.sleepspace.R.id.player_container, 7);
    sViewsWithIds.put(com.velrimex.sleepspace.R.id.player, 8);
    sViewsWithIds.put(com.velrimex.sleepspace.R.id.player_VR, 9);
    sViewsWithIds.put(com.velrimex.sleepspace.R.id.backVideo, 10);
    sViewsWithIds.put(com.velrimex.sleepspace.R.id.player_Audio, 11);
    sViewsWithIds.put(com.velrimex.sleepspace.R.id.title_container, 12);
    sViewsWithIds.put(com.velrimex.sleepspace.R.id.back, 13);
    sViewsWithIds.put(com.velrimex.sleepspace.R.id.title, 14);
    sViewsWithIds.put(com.velrimex.sleepspace.R.id.listen, 15);
    sViewsWithIds.put(com.velrimex.sleepspace.R.id.vr, 16);
    sViewsWithIds.put(com.velrimex.sleepspace.R.id.iv_battery, 17);
    sViewsWithIds.put(com.velrimex.sleepspace.R.id.sys_time, 18);
    sViewsWithIds.put(com.velrimex.sleepspace.R.id.audioGifView, 19);
    sViewsWithIds.put(com.velrimex.sleepspace.R.id.backVideo2, 20);
    sViewsWithIds.put(com.velrimex.sleepspace.R.id.type1, 21);
    sViewsWithIds.put(com.velrimex.sleepspace.R.id.type2, 22);
    sViewsWithIds.put(com.velrimex.sleepspace.R.id.vrPlay, 23);
    sViewsWithIds.put(com.velrimex.sleepspace.R.id.progress_bar, 24);
  }

  public ActivityVideoPlayBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings walks the view tree once and fills an Object array of 25 slots from the two
    // tables; the private constructor then casts each slot.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
  }
  private ActivityVideoPlayBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 2 is the local field count, with field 0 for device and field 1 for touchView, matching
    // onFieldChange. Argument order must follow the parent's parameter list exactly, because a
    // misplaced slot either throws ClassCastException or binds the wrong view of the same type.
    super(bindingComponent, root, 2
      , (com.velrimex.architecture.widget.image.SimpleImageView) bindings[19]
      , (android.widget.ImageView) bindings[13]
      , (android.widget.ImageView) bindings[10]
      , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout) bindings[20]
      , (com.velrimex.sleepspace.databinding.ItemMyDeviceBinding) bindings[5]
      , (android.widget.ImageView) bindings[17]
      , (android.widget.ImageView) bindings[15]
      , (android.widget.LinearLayout) bindings[1]
      , (com.dueeeke.videoplayer.player.VideoView) bindings[8]
      , (android.widget.RelativeLayout) bindings[11]
      , (android.widget.FrameLayout) bindings[7]
      , (android.widget.RelativeLayout) bindings[9]
      , (android.widget.ProgressBar) bindings[24]
      , (android.widget.TextView) bindings[18]
      , (com.dueeeke.videocontroller.MarqueeTextView) bindings[14]
      , (android.widget.LinearLayout) bindings[12]
      , (com.velrimex.sleepspace.databinding.VideoAdjustLayoutBinding) bindings[6]
      , (android.widget.FrameLayout) bindings[4]
      , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton) bindings[21]
      , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton) bindings[22]
      , (android.widget.ImageView) bindings[16]
      , (android.widget.FrameLayout) bindings[23]
      );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // setTag(null) clears the binding tag that mapBindings used to find each view, which leaves
    // the tag free for other use.
    this.mboundView0.setTag(null);
    this.mboundView2 = (android.widget.TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (android.widget.TextView) bindings[3];
    this.mboundView3.setTag(null);
    this.otherLay.setTag(null);
    this.touchViewLay.setTag(null);
    // setRootTag stores this binding on the root view, which is how a later lookup from the root
    // finds it.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigning 0x10 instead of OR-ing it replaces any pending bits; this is safe because
        // executeBindings treats 0x10 as a full refresh.
        mDirtyFlags = 0x10L;
    }
    // Included bindings keep their own dirty flags, so each must be invalidated explicitly.
    device.invalidateAll();
    touchView.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // The included bindings are asked only when this binding's own flags are clear.
    if (device.hasPendingBindings()) {
        return true;
    }
    if (touchView.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Ids come from the generated BR table: here 14 is deviceInfo and 13 is contentDetail. Any
    // other id returns false, so callers can tell that this layout lacks that variable.
    if (14 == variableId) {
      setDeviceInfo((com.velrimex.sleepspace.bean.db.DeviceInfoBean) variable);
    }
    else if (13 == variableId) {
      setContentDetail((com.velrimex.sleepspace.bean.VideoContentDetail) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setDeviceInfo(@Nullable DeviceInfoBean DeviceInfo) {
    this.mDeviceInfo = DeviceInfo;
  }
  public void setContentDetail(@Nullable VideoContentDetail ContentDetail) {
    // The field is assigned before bit 0x8 is set under the lock, so a pass triggered by the
    // notification already sees both; requestRebind schedules executeBindings instead of running
    // it in place.
    this.mContentDetail = ContentDetail;
    synchronized(this) {
        mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(13);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    // Passes the same owner to both included bindings, so anything they observe follows this
    // binding's lifecycle.
    super.setLifecycleOwner(lifecycleOwner);
    device.setLifecycleOwner(lifecycleOwner);
    touchView.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field 0 is device and local field 1 is touchView. Returning true tells the base class
    // that a rebind is needed.
    switch (localFieldId) {
        case 0 :
            return onChangeItemMyTop((com.velrimex.sleepspace.databinding.ItemMyDeviceBinding) object, fieldId);
        case 1 :
            return onChangeVideoAdjust((com.velrimex.sleepspace.databinding.VideoAdjustLayoutBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeItemMyTop(ItemMyDeviceBinding ItemMyTop, int fieldId) {
    // fieldId 0 is BR._all, meaning the whole included binding changed; any other field id is
    // ignored and returns false.
    if (fieldId == 0) {
      synchronized(this) {
              mDirtyFlags |= 0x1L;
          }
          return true;
    }
    return false;
  }
  private boolean onChangeVideoAdjust(VideoAdjustLayoutBinding VideoAdjust, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
              mDirtyFlags |= 0x2L;
          }
          return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Snapshotting and zeroing under the lock means a change that arrives during binding sets
    // fresh bits and causes another pass instead of being lost.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
        // variable values
        java.lang.String contentDetailDescription = null;
        java.lang.String contentDetailName = null;
        com.velrimex.sleepspace.bean.VideoContentDetail contentDetail = mContentDetail;
        // 0x18 is the contentDetail bit 0x8 combined with the invalidate-all bit 0x10. Example:
        // setContentDetail on a clean binding leaves the flags at 0x8, and 0x8 & 0x18 = 0x8, so
        // both texts reload.
        if ((dirtyFlags & 0x18L) != 0) {
          // With a null detail both strings stay null and are passed to the views as null.
          if(contentDetail != null) {
              // read contentDetail.description
              contentDetailDescription = contentDetail.getDescription();
              // read contentDetail.name
              contentDetailName = contentDetail.getName();
          }
        }
        if ((dirtyFlags & 0x18L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, contentDetailName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, contentDetailDescription);
        }
        // The included bindings rebind on every pass, whatever the local bits say.
        executeBindingsOn(device);
        executeBindingsOn(touchView);
  }
}
