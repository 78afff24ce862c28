/*
 * Maps the video manage screen into an eight-slot array, with the root RelativeLayout at slot 0
 * and seven id views at slots 1 to 7, and hands those views to ActivityVideoManageBinding. No data
 * is bound: the only state is a pending bit that is set on invalidation and cleared in
 * executeBindings.
 */
package com.velrimex.sleepspace.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.velrimex.sleepspace.R;

public class ActivityVideoManageBindingImpl extends ActivityVideoManageBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id gets a fixed slot from 1 to 7, leaving slot 0 for the root.
        sViewsWithIds.put(R.id.top, 1);
        sViewsWithIds.put(R.id.videoSize, 2);
        sViewsWithIds.put(R.id.progress_bar, 3);
        sViewsWithIds.put(R.id.recyclerView, 4);
        sViewsWithIds.put(R.id.bottom, 5);
        sViewsWithIds.put(R.id.checkAll, 6);
        sViewsWithIds.put(R.id.clearAll, 7);
    }

    private long mDirtyFlags = -1L;

    public ActivityVideoManageBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The 8 is the slot count, covering slots 0 to 7, with no included layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ActivityVideoManageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass constructor takes the slots in the order 5, 6, 7, 3, 4, 1, 2, so moving
        // an id to another slot needs the matching cast here changed too.
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[7]
                , (android.widget.ProgressBar) bindings[3]
                , (androidx.recyclerview.widget.RecyclerView) bindings[4]
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.TextView) bindings[2]
        );
        // The root is kept only in this class and is not passed to the superclass.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning the bit marks a pending pass, which hasPendingBindings reports until
            // executeBindings runs.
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
            dirtyFlags = mDirtyFlags;
            // Clearing the bits is the whole pass, since no view takes a bound value.
            mDirtyFlags = 0;
        }
        // this layout has no bound expressions
    }

    private final android.widget.RelativeLayout rootLayout;

}
