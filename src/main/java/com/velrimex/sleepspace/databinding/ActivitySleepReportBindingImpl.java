/*
 * Maps the report screen's views into a five-slot array and binds no data. The root LinearLayout
 * sits at slot 0, and the radio group, both buttons and the pager sit at slots 1 to 4.
 */
package com.velrimex.sleepspace.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.velrimex.sleepspace.R;

public class ActivitySleepReportBindingImpl extends ActivitySleepReportBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // These slot numbers have to match the casts in the private constructor, where slot 2 is
        // rb_1 and slot 3 is rb_2.
        sViewsWithIds.put(R.id.radioGroup, 1);
        sViewsWithIds.put(R.id.rb_1, 2);
        sViewsWithIds.put(R.id.rb_2, 3);
        sViewsWithIds.put(R.id.viewPager2, 4);
    }

    private long mDirtyFlags = -1L;

    public ActivitySleepReportBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The 5 is the slot count, root plus four id views, with no includes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ActivitySleepReportBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.RadioGroup) bindings[1]
                , (androidx.appcompat.widget.AppCompatRadioButton) bindings[2]
                , (androidx.appcompat.widget.AppCompatRadioButton) bindings[3]
                , (androidx.viewpager2.widget.ViewPager2) bindings[4]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // The single pending bit from this call is cleared by the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
            // Clearing the bits ends the pending state that hasPendingBindings reports; nothing is
            // written to any view.
            mDirtyFlags = 0;
        }
        // this layout has no bound expressions
    }

    private final android.widget.LinearLayout rootLayout;

}
