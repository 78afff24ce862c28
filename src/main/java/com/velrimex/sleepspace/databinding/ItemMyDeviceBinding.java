/*
 * Declares the views of a user's device card and the DeviceInfoBean it shows, leaving
 * setDeviceInfo abstract. The constructor stores each view in a public field and registers the
 * included add-devices binding as a child; several parameters are renamed on the way, for example
 * capacityButton becomes deviceSize and visibilityLayout becomes top. mDeviceInfo is the bound
 * variable that getDeviceInfo returns and that a subclass updates through setDeviceInfo.
 */
package com.velrimex.sleepspace.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.velrimex.architecture.widget.image.SimpleImageView;
import com.velrimex.sleepspace.bean.db.DeviceInfoBean;
import com.velrimex.sleepspace.widget.CustomTextView;
import com.velrimex.sleepspace.widget.ShadowFrameLayout;

public abstract class ItemMyDeviceBinding extends ViewDataBinding {
  public final QMUIRoundButton deviceSize;

  public final SimpleImageView devicePowerIcon;

  public final SimpleImageView refreshIcon;

  public final CustomTextView usageCountText;

  public final CustomTextView minimumSleepingTimeText;

  public final CustomTextView averageSleepingTimeText;

  public final CustomTextView sleepingVideoText;

  public final LinearLayout myVideo;

  public final LinearLayout devicesOperation;

  public final ItemAddDevicesBinding addLayout;

  public final TextView deviceStatus;

  public final TextView deviceName;

  public final RelativeLayout top;

  public final ShadowFrameLayout bindDeviceLayout;

  @Bindable
  protected DeviceInfoBean mDeviceInfo;

  protected ItemMyDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ItemAddDevicesBinding itemAddDevices, TextView deviceStatus, TextView deviceName,
      SimpleImageView devicePowerIcon, SimpleImageView refreshIcon,
      QMUIRoundButton capacityButton, CustomTextView usageCountText,
      CustomTextView minimumSleepingTimeText, CustomTextView averageSleepingTimeText,
      CustomTextView sleepingVideoText, LinearLayout operationLayout, LinearLayout videoLayout,
      RelativeLayout visibilityLayout, ShadowFrameLayout bindDeviceLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    // Further renames: itemAddDevices is stored as addLayout, operationLayout as devicesOperation
    // and videoLayout as myVideo.
    this.addLayout = itemAddDevices;
    setContainedBinding(this.addLayout);
    this.deviceStatus = deviceStatus;
    this.deviceName = deviceName;
    this.devicePowerIcon = devicePowerIcon;
    this.refreshIcon = refreshIcon;
    this.deviceSize = capacityButton;
    this.usageCountText = usageCountText;
    this.minimumSleepingTimeText = minimumSleepingTimeText;
    this.averageSleepingTimeText = averageSleepingTimeText;
    this.sleepingVideoText = sleepingVideoText;
    this.devicesOperation = operationLayout;
    this.myVideo = videoLayout;
    this.top = visibilityLayout;
    this.bindDeviceLayout = bindDeviceLayout;
  }

  /**
   * A subclass stores the bean and schedules a rebind so the card's views pick up the new values.
   */
  public abstract void setDeviceInfo(DeviceInfoBean deviceInfo);

  /**
   * Returns the bean last stored by setDeviceInfo, or null before any call.
   */
  public DeviceInfoBean getDeviceInfo() {
    return mDeviceInfo;
  }
}
