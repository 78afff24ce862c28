/*
 * Declares the add-device card's views and the DeviceInfoBean that decides whether the card is
 * shown. Subclasses receive the three views once through the constructor and implement
 * setDeviceInfo; getDeviceInfo returns the last stored bean or null.
 */
package com.velrimex.sleepspace.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.velrimex.sleepspace.bean.db.DeviceInfoBean;

/**
 * The add-device card: shown while no device is bound; buyDevicesView and buyDevices lead to the shop.
 */
public abstract class ItemAddDevicesBinding extends ViewDataBinding {

    @NonNull
    public final View addTop;

    @NonNull
    public final TextView buyDevices;

    @NonNull
    public final TextView buyDevicesView;

    @Bindable
    protected DeviceInfoBean mDeviceInfo;

    protected ItemAddDevicesBinding(Object _bindingComponent, View _root, int _localFieldCount,
            View addTop, TextView buyDevices, TextView buyDevicesView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addTop = addTop;
        this.buyDevices = buyDevices;
        this.buyDevicesView = buyDevicesView;
    }

    /**
     * Implementations store the bean in mDeviceInfo and schedule a rebind; the card's visibility
     * is derived from it.
     */
    public abstract void setDeviceInfo(@Nullable DeviceInfoBean deviceInfo);

    @Nullable
    public DeviceInfoBean getDeviceInfo() {
        return mDeviceInfo;
    }
}
