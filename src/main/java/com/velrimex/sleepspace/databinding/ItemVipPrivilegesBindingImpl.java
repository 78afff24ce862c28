/*
 * Shows one privilege from a MineGridBean. setVipGridData marks 0x1 and requests a rebind.
 * executeBindings then writes the label and loads the icon from the bean's image value. The bean's
 * own fields are not observed, so later changes inside it appear only after the setter or
 * invalidateAll runs again.
 */
package com.velrimex.sleepspace.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.velrimex.sleepspace.bean.MineGridBean;

/**
 * Dirty bits: 0x1 vipGridData, 0x2 invalidateAll. The icon goes through imageMine.
 */
public class ItemVipPrivilegesBindingImpl extends ItemVipPrivilegesBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No id-only views. The root, icon and label are all tagged, which gives the 3 passed to
     * mapBindings.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final ImageView mboundView1;
    @NonNull
    private final TextView mboundView2;

    private long mDirtyFlags = -1L;

    public ItemVipPrivilegesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemVipPrivilegesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No views are passed up, since the base class exposes none. The count of 0 means nothing
        // is observed.
        super(bindingComponent, root, 0
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 passes the 0x3 mask, so a full pass rebinds both views.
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
        if (11 == variableId) {
            setVipGridData((MineGridBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVipGridData(@Nullable MineGridBean vipGridData) {
        this.mVipGridData = vipGridData;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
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
        MineGridBean vipGridData = mVipGridData;
        String vipGridDataText = null;
        // Stays 0 when there is no data.
        int vipGridDataImage = 0;

        // True for new data (0x1) or a full pass (0x2).
        if ((dirtyFlags & 0x3L) != 0) {
            if (vipGridData != null) {
                // read vipGridData.text
                vipGridDataText = vipGridData.getText();
                // read vipGridData.image
                vipGridDataImage = vipGridData.getImage();
                // Called only when data is present. With null data the label is set to null, but
                // no icon load runs and the image view is not touched.
                MineGridBean.loadImage(this.mboundView1, vipGridDataImage);
            }
            TextViewBindingAdapter.setText(this.mboundView2, vipGridDataText);
        }
    }

}
