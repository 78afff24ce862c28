/*
 * Shows or hides the whole add-device card from a DeviceInfoBean. setDeviceInfo stores the bean,
 * sets dirty bit 0x1 and requests a rebind, and executeBindings reads bindDeviceSize and sets the
 * root LinearLayout's visibility from it. The three child views are only found by id for screen
 * code to use; nothing is bound into them.
 */
package com.velrimex.sleepspace.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velrimex.sleepspace.R;
import com.velrimex.sleepspace.bean.db.DeviceInfoBean;

/**
 * Dirty bits: 0x1 deviceInfo, 0x2 invalidateAll. The card hides once a device is bound, the
 * opposite of the device card in item_my_device.
 */
public class ItemAddDevicesBindingImpl extends ItemAddDevicesBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.addTop, 1);
        sViewsWithIds.put(R.id.buyDevicesView, 2);
        sViewsWithIds.put(R.id.buyDevices, 3);
    }

    @NonNull
    private final LinearLayout mboundView0;

    private long mDirtyFlags = -1L;

    public ItemAddDevicesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root at 0 and the three id-mapped views at 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemAddDevicesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 (buyDevices) comes before slot 2 (buyDevicesView) because the arguments follow
        // the parent constructor's order.
        super(bindingComponent, root, 0
                , (View) bindings[1]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 16, the one setDeviceInfo announces, is taken; other ids return false.
        if (16 == variableId) {
            setDeviceInfo((DeviceInfoBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setDeviceInfo(@Nullable DeviceInfoBean deviceInfo) {
        this.mDeviceInfo = deviceInfo;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DeviceInfoBean deviceInfo = mDeviceInfo;
        // Starting at 0 means a null bean counts as no bound device.
        int deviceInfoBindDeviceSize = 0;
        int addVisibility = 0;

        // The 0x3 mask covers both a new bean and invalidateAll, so the first pass after
        // construction always sets the visibility.
        if ((dirtyFlags & 0x3L) != 0) {
            if (deviceInfo != null) {
                // read deviceInfo.bindDeviceSize
                deviceInfoBindDeviceSize = deviceInfo.getBindDeviceSize();
            }
            // Example: bindDeviceSize 2 gives GONE and the card disappears; 0, a negative size or
            // a null bean gives VISIBLE.
            addVisibility = deviceInfoBindDeviceSize > 0 ? View.GONE : View.VISIBLE;
            this.mboundView0.setVisibility(addVisibility);
        }
    }

}
