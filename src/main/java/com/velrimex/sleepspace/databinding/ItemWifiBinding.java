/*
 * Exposes the ScanResult bound into one Wi-Fi row; a subclass implements the setter.
 */
package com.velrimex.sleepspace.databinding;

import android.net.wifi.ScanResult;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * One scanned Wi-Fi network: its name.
 */
public abstract class ItemWifiBinding extends ViewDataBinding {

    /**
     * Holds the platform ScanResult as given. Only its SSID is read by the binding.
     */
    @Bindable
    protected ScanResult mWifiData;

    protected ItemWifiBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setWifiData(@Nullable ScanResult wifiData);
}
