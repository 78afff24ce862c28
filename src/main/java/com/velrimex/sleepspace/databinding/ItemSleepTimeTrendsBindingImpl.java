/*
 * Binds one TrendListBean to a trend row: its date and sleeping time go into two text views and
 * its progress into a ProgressBar. setTrendItem sets a dirty bit under the instance lock and
 * requests a rebind, and executeBindings takes and clears the bits, then writes all three views.
 * The item is not observed, so changes inside it appear only after it is set again.
 */
package com.velrimex.sleepspace.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public class ItemSleepTimeTrendsBindingImpl extends ItemSleepTimeTrendsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Both tables are null, so all four views are found by their binding tags and no id lookup
        // is used.
        sIncludes = null;
        sViewsWithIds = null;
    }
    private final android.widget.RelativeLayout mboundView0;

    public ItemSleepTimeTrendsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Four slots: the root RelativeLayout in slot 0, then dateText, progressBar and
        // sleepingTimeText in slots 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemSleepTimeTrendsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local field slots, which matches onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ProgressBar) bindings[2]
            );
        this.sleepingTimeText.setTag(null);
        this.dateText.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progressBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 alone passes the 0x3 checks, so construction leads to one full write of all
                // three views.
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
        // Only variable id 15 is accepted; any other id returns false.
        if (15 == variableId) {
            setTrendItem((com.velrimex.sleepspace.bean.ReportAllBean.TrendListBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTrendItem(com.velrimex.sleepspace.bean.ReportAllBean.TrendListBean TrendItem) {
        this.mTrendItem = TrendItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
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
            dirtyFlags = mDirtyFlags;
            // The snapshot is taken and cleared together under the lock, so a concurrent
            // setTrendItem is never lost.
            mDirtyFlags = 0;
        }
        com.velrimex.sleepspace.bean.ReportAllBean.TrendListBean trendItem = mTrendItem;
        java.lang.String trendItemSleepingTime = null;
        java.lang.String trendItemDate = null;
        java.lang.Integer trendItemProgress = null;
        int trendItemProgressUnboxed = 0;

        // 0x3 covers a new item and a full invalidation; a null item leaves the date, time and
        // progress all null.
        if ((dirtyFlags & 0x3L) != 0) {

                if (trendItem != null) {
                    // read trendItem.date
                    trendItemDate = trendItem.getDate();
                    // read trendItem.progress
                    trendItemProgress = trendItem.getProgress();
                    // read trendItem.sleepingTime
                    trendItemSleepingTime = trendItem.getSleepingTime();
                }

                // read androidx.databinding.ViewDataBinding.safeUnbox(trendItem.progress)
                trendItemProgressUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(trendItemProgress);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // All three writes share one condition, so the texts and the bar always change
            // together.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sleepingTimeText, trendItemSleepingTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateText, trendItemDate);
            this.progressBar.setProgress(trendItemProgressUnboxed);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): trendItem
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
