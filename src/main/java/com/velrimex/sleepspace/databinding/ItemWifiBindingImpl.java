/*
 * Shows the SSID of one ScanResult. setWifiData marks 0x1 and requests a rebind. executeBindings
 * reads the public SSID field and writes it into the row's text. Nothing is observed, so a changed
 * scan result appears only when it is set again.
 */
package com.velrimex.sleepspace.databinding;

import android.net.wifi.ScanResult;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Dirty bits: 0x1 wifiData, 0x2 invalidateAll.
 */
public class ItemWifiBindingImpl extends ItemWifiBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;

    private long mDirtyFlags = -1L;

    public ItemWifiBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 tagged views: the root layout and the name text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ItemWifiBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No exposed views and no observed fields.
        super(bindingComponent, root, 0
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // 0x2 passes the 0x3 mask, so a full pass rewrites the name.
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
        // Any other id returns false.
        if (10 == variableId) {
            setWifiData((ScanResult) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setWifiData(@Nullable ScanResult wifiData) {
        this.mWifiData = wifiData;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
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
        ScanResult wifiData = mWifiData;
        String wifiDataSSID = null;

        // True for a new scan result (0x1) or a full pass (0x2).
        if ((dirtyFlags & 0x3L) != 0) {
            if (wifiData != null) {
                // read wifiData.SSID
                wifiDataSSID = wifiData.SSID;
            }
            // A null scan result gives a null string here.
            TextViewBindingAdapter.setText(this.mboundView1, wifiDataSSID);
        }
    }

}
