/*
 * Binding of the device detail layout. It marks a deviceInfo change with bit 0x1 and a full
 * refresh with bit 0x2, and it forwards invalidate, pending, lifecycle and execute calls to the
 * included card.
 */
package com.velrimex.sleepspace.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.velrimex.sleepspace.R;
import com.velrimex.sleepspace.bean.db.DeviceInfoBean;

/**
 * deviceInfo is only stored here; the screen hands the same bean to the included card itself.
 */
public class ActivityDevicesDetailBindingImpl extends ActivityDevicesDetailBinding {

    /**
     * Four slots: 0 is the root, 1 the card include, 2 groupListView and 3 groupListView2, as cast
     * in the constructor.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(4);
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sIncludes.setIncludes(0, new String[]{"item_my_device"}, new int[]{1}, new int[]{R.layout.item_my_device});
        sViewsWithIds.put(R.id.groupListView, 2);
        sViewsWithIds.put(R.id.groupListView2, 3);
    }

    @NonNull
    private final LinearLayout mboundView0;

    /**
     * -1 marks everything dirty until the constructor's invalidateAll sets 0x2.
     */
    private long mDirtyFlags = -1L;

    public ActivityDevicesDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ActivityDevicesDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ItemMyDeviceBinding) bindings[1]
                , (QMUIGroupListView) bindings[2]
                , (QMUIGroupListView) bindings[3]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is assignment, not OR: a full refresh replaces a pending 0x1 with 0x2, which
            // still counts as pending.
            mDirtyFlags = 0x2L;
        }
        device.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (device.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 4 is accepted, and it goes to setDeviceInfo; any other id returns false, so the
        // caller knows it was not taken.
        if (4 == variableId) {
            setDeviceInfo((DeviceInfoBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setDeviceInfo(@Nullable DeviceInfoBean deviceInfo) {
        // The field is set before the flag and the notification, so listeners of id 4 read the new
        // bean; null is accepted and stored.
        this.mDeviceInfo = deviceInfo;
        synchronized (this) {
            // Example: after a pass the flags are 0; setDeviceInfo makes them 0x1, and a following
            // invalidateAll makes them 0x2.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        device.setLifecycleOwner(lifecycleOwner);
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
        // After the flags are cleared, only the card's bindings run; the stored bean is not
        // applied to any view here.
        executeBindingsOn(device);
    }

}
