/*
 * Writes one AidProgrammeHistoryBean.PeriodListBean into a row. setAiItemData stores the item,
 * sets dirty bit 0x1 and requests a rebind, and executeBindings copies its content and sleep
 * length into the two text views. invalidateAll uses bit 0x2, and both bits pass the 0x3 mask, so
 * a forced rebind rewrites the texts from whatever item is stored.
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

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.velrimex.sleepspace.R;
import com.velrimex.sleepspace.bean.AidProgrammeHistoryBean;

/**
 * Dirty bits: 0x1 aiItemData, 0x2 invalidateAll.
 */
public class ItemAiBindingImpl extends ItemAiBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only the round button is found by id, into slot 3; the root and the two texts in slots 0
        // to 2 come from layout tags.
        sViewsWithIds.put(R.id.QMUIRoundButton, 3);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;

    private long mDirtyFlags = -1L;

    public ItemAiBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the three tagged views plus the round button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemAiBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton) bindings[3]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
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
        // Id 2 matches the id setAiItemData announces; any other id is refused with false.
        if (2 == variableId) {
            setAiItemData((AidProgrammeHistoryBean.PeriodListBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setAiItemData(@Nullable AidProgrammeHistoryBean.PeriodListBean aiItemData) {
        this.mAiItemData = aiItemData;
        // The OR keeps any pending invalidateAll bit.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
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
        AidProgrammeHistoryBean.PeriodListBean aiItemData = mAiItemData;
        // Both strings start as null, so a null item clears the two texts.
        String aiItemDataContent = null;
        String aiItemDataSleepLength = null;

        if ((dirtyFlags & 0x3L) != 0) {
            if (aiItemData != null) {
                // read aiItemData.content
                aiItemDataContent = aiItemData.getContent();
                // read aiItemData.sleepLength
                aiItemDataSleepLength = aiItemData.getSleepLength();
            }
            // Example: an item with content A and sleep length 30 puts A in the first text and 30
            // in the second; after setAiItemData(null) both setText calls get null and the texts
            // become empty.
            TextViewBindingAdapter.setText(this.mboundView1, aiItemDataContent);
            TextViewBindingAdapter.setText(this.mboundView2, aiItemDataSleepLength);
        }
    }

}
