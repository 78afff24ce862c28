/*
 * Maps a two-slot view array, with the root RelativeLayout at slot 0 and the group list at slot 1,
 * and binds no data. The dirty flag only records that a pass is pending, and executeBindings
 * clears it.
 */
package com.velrimex.sleepspace.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.velrimex.sleepspace.R;

public class ActivitySleepGaugeBindingImpl extends ActivitySleepGaugeBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Only the group list has an id entry, at slot 1, which leaves slot 0 for the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.groupListView, 1);
    }

    private long mDirtyFlags = -1L;

    public ActivitySleepGaugeBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The 2 is the slot count; there are no included layouts, so sIncludes is null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ActivitySleepGaugeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are no local fields because nothing observable is bound, and onFieldChange always
        // returns false.
        super(bindingComponent, root, 0
                , (com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView) bindings[1]
        );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough because the layout has no variables; it only marks that a pass is
            // pending.
            mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, Object variable) {
        // The layout defines no variable, and the method returns true for any id without storing
        // the value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Clearing the bits ends the pending state that hasPendingBindings reports; nothing
            // else follows.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // this layout has no bound expressions
    }

    private final android.widget.RelativeLayout rootLayout;

}
