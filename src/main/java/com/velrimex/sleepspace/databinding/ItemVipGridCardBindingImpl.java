/*
 * Fills one membership card's three texts from a VipCardBean. setVipCardData marks bit 0x1 and
 * requests a rebind. executeBindings then copies type, money and discount money into the texts.
 * Nothing inside the bean is observed, so changing a bean's fields after it is set shows nothing
 * until the setter or invalidateAll runs again.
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
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.velrimex.sleepspace.R;
import com.velrimex.sleepspace.bean.VipCardBean;

/**
 * Dirty bits: 0x1 vipCardData, 0x2 invalidateAll.
 */
public class ItemVipGridCardBindingImpl extends ItemVipGridCardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps R.id.container to slot 4. The container has no binding tag and is found by id instead,
     * which is why it gets no setTag(null) below.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.container, 4);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;

    private long mDirtyFlags = -1L;

    public ItemVipGridCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 covers tagged slots 0 to 3 plus the id-found container in slot 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ItemVipGridCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, so onFieldChange never has a slot to report and always returns
        // false.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[4]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 passes the 0x3 mask in executeBindings, so a full pass rewrites all three texts.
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
        // Any other id is rejected with false.
        if (12 == variableId) {
            setVipCardData((VipCardBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVipCardData(@Nullable VipCardBean vipCardData) {
        this.mVipCardData = vipCardData;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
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
        VipCardBean vipCardData = mVipCardData;
        String vipCardDataType = null;
        String vipCardDataMoney = null;
        String vipCardDataDiscountMoney = null;

        // True for a new card (0x1) or a full pass (0x2). For example, dirty 0x2 gives 0x2 & 0x3 =
        // 2 and the block runs.
        if ((dirtyFlags & 0x3L) != 0) {
            if (vipCardData != null) {
                // read vipCardData.type
                vipCardDataType = vipCardData.getType();
                // read vipCardData.money
                vipCardDataMoney = vipCardData.getMoney();
                // read vipCardData.discountMoney
                vipCardDataDiscountMoney = vipCardData.getDiscountMoney();
            }
            // With a null card, all three strings stay null and are handed to the adapter as such.
            TextViewBindingAdapter.setText(this.mboundView1, vipCardDataType);
            TextViewBindingAdapter.setText(this.mboundView2, vipCardDataMoney);
            TextViewBindingAdapter.setText(this.mboundView3, vipCardDataDiscountMoney);
        }
    }

}
