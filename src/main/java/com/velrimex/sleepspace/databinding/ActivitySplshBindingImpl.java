/*
 * Maps the screen's root ConstraintLayout and four id views into a five-slot array and binds no
 * data. The pending bit set at construction is cleared by the first executeBindings without
 * touching any view.
 */
package com.velrimex.sleepspace.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.velrimex.sleepspace.R;

public class ActivitySplshBindingImpl extends ActivitySplshBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 4 follow the order of these ids, not the constructor's parameter order, so
        // the constructor reads slots 3, 4, 2 and 1.
        sViewsWithIds.put(R.id.webViewPage, 1);
        sViewsWithIds.put(R.id.tip1, 2);
        sViewsWithIds.put(R.id.imageView6, 3);
        sViewsWithIds.put(R.id.indicator, 4);
    }

    private long mDirtyFlags = -1L;

    public ActivitySplshBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The 5 is the slot count, root at slot 0 plus the four id views, with no includes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ActivitySplshBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[3]
                , (me.relex.circleindicator.CircleIndicator) bindings[4]
                , (android.widget.TextView) bindings[2]
                , (androidx.viewpager.widget.ViewPager) bindings[1]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit suffices because nothing is bound; it only marks that a pass is pending.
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
            // Clearing the bits ends the pending state that hasPendingBindings reports, with no
            // views updated.
            mDirtyFlags = 0;
        }
        // this layout has no bound expressions
    }

    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

}
