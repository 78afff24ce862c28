/*
 * Turns the inflated centre dialog into its binding. The id table sends the message to slot 1 and
 * the buttons to slots 2 and 3. mapBindings fills a four-slot array with the root at 0. The
 * constructor hands the three TextViews up, then flags and schedules one pass. That pass only
 * clears the flag; the dialog's text is not written here.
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

import com.velrimex.sleepspace.R;

/**
 * This layout has no variables and no observed fields. Binding only finds the views by id, and
 * the dirty bit 0x1 just marks a pending pass.
 */
public class DialogCurrencyCenterBindingImpl extends DialogCurrencyCenterBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.dialogText, 1);
        sViewsWithIds.put(R.id.dialogBtn1, 2);
        sViewsWithIds.put(R.id.dialogBtn2, 3);
    }

    @NonNull
    private final LinearLayout mboundView0;

    private long mDirtyFlags = -1L;

    public DialogCurrencyCenterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private DialogCurrencyCenterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Worked order: the base takes dialogBtn1, dialogBtn2, dialogText, so it gets slots 2, 3
        // and 1. Passing 1, 2, 3 instead would still compile and put the message view in
        // dialogBtn1.
        super(bindingComponent, root, 0
                , (TextView) bindings[2]
                , (TextView) bindings[3]
                , (TextView) bindings[1]
        );
        // The root must be a LinearLayout, or this cast throws ClassCastException.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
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
            // Stays true from construction until the first executeBindings, since invalidateAll
            // leaves 0x1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // There are no variables, so every id is accepted and ignored.
        return true;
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
    }

}
