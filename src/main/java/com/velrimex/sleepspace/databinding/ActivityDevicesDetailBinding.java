/*
 * Data-binding base for the device detail screen: it holds the included device card binding, the
 * two QMUI group lists and one bindable variable, deviceInfo.
 */
package com.velrimex.sleepspace.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.velrimex.sleepspace.bean.db.DeviceInfoBean;

/**
 * The device detail screen: the device card (device) above the two setting lists.
 */
public abstract class ActivityDevicesDetailBinding extends ViewDataBinding {

    @NonNull
    public final ItemMyDeviceBinding device;

    @NonNull
    public final QMUIGroupListView groupListView;

    @NonNull
    public final QMUIGroupListView groupListView2;

    /**
     * The last bean passed to setDeviceInfo; null until then.
     */
    @Bindable
    protected DeviceInfoBean mDeviceInfo;

    protected ActivityDevicesDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ItemMyDeviceBinding device, QMUIGroupListView groupListView,
            QMUIGroupListView groupListView2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.device = device;
        // The card is registered as a contained binding so that its rebinds run together with this
        // binding's.
        setContainedBinding(this.device);
        this.groupListView = groupListView;
        this.groupListView2 = groupListView2;
    }

    /**
     * Implemented by the generated class, which stores the bean and schedules a rebind.
     */
    public abstract void setDeviceInfo(@Nullable DeviceInfoBean deviceInfo);
}
