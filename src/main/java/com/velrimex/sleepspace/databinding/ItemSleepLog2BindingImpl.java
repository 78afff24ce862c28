/*
 * Binds one SleepingDiaryListBean to a diary row by writing its action into actionText.
 * setDiaryItem sets a dirty bit under the instance lock and requests a rebind, and executeBindings
 * takes and clears the bits before writing. Nothing inside the item is observed, so it has to be
 * set again for a change to appear.
 */
package com.velrimex.sleepspace.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.velrimex.sleepspace.R;

public class ItemSleepLog2BindingImpl extends ItemSleepLog2Binding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These five views are mapped by id to slots 2 to 6; slot 0 is the tagged root and slot 1
        // is actionText.
        sViewsWithIds.put(R.id.watchToLay, 2);
        sViewsWithIds.put(R.id.trends, 3);
        sViewsWithIds.put(R.id.watchTo, 4);
        sViewsWithIds.put(R.id.dataPoint, 5);
        sViewsWithIds.put(R.id.line, 6);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemSleepLog2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemSleepLog2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local field slots: nothing is observed, which is why onFieldChange always returns
        // false.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Only the root and actionText carry binding tags to clear.
        this.actionText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 alone still matches the 0x3 mask, so the first pass writes the text.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 22 is accepted; any other id returns false.
        if (22 == variableId) {
            setDiaryItem((com.velrimex.sleepspace.bean.ReportSingleBean.SleepingDiaryListBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDiaryItem(com.velrimex.sleepspace.bean.ReportSingleBean.SleepingDiaryListBean DiaryItem) {
        // Not registered for observation, so later mutations of the same item are not picked up.
        this.mDiaryItem = DiaryItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copied and cleared under the lock so a set made during binding is kept for the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.velrimex.sleepspace.bean.ReportSingleBean.SleepingDiaryListBean diaryItem = mDiaryItem;
        java.lang.String diaryItemAction = null;

        // 0x3 covers both a new item and a full invalidation; a null item leaves the action null,
        // and that null is written to the text.
        if ((dirtyFlags & 0x3L) != 0) {

                if (diaryItem != null) {
                    // read diaryItem.action
                    diaryItemAction = diaryItem.getAction();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.actionText, diaryItemAction);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): diaryItem
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
