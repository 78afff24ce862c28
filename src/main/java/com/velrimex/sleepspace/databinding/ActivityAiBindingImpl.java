/*
 * Binding of the AI screen's layout. Its only job is to keep the included header binding in step
 * with its own invalidate, pending, lifecycle and execute calls.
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
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.velrimex.sleepspace.R;

/**
 * No variables: the included header is bound through its own aidProgramme, set by the screen.
 */
public class ActivityAiBindingImpl extends ActivityAiBinding {

    /**
     * mapBindings fills four slots: 0 is the root LinearLayout, 1 the header include, 2
     * recyclerView and 3 setView.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(4);
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The include sits in the root (index 0), and its binding lands in slot 1, matching the
        // cast in the constructor.
        sIncludes.setIncludes(0, new String[]{"item_ai_top"}, new int[]{1}, new int[]{R.layout.item_ai_top});
        sViewsWithIds.put(R.id.recyclerView, 2);
        sViewsWithIds.put(R.id.setView, 3);
    }

    @NonNull
    private final LinearLayout mboundView0;

    /**
     * Starts as all ones until the constructor's invalidateAll narrows it to the single pass bit
     * 0x1.
     */
    private long mDirtyFlags = -1L;

    public ActivityAiBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ActivityAiBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RecyclerView) bindings[2]
                , (TextView) bindings[3]
                , (ItemAiTopBinding) bindings[1]
        );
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
        // The header is invalidated too, so one full refresh covers both layouts.
        top.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending header work counts as pending here, so executePendingBindings on this binding
        // flushes the header too.
        if (top.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // There are no variables, so every id is accepted and ignored.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passing the owner on ties the header's LiveData observers to the same lifecycle.
        top.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no field change ever schedules a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The flags are cleared under the lock before any work runs; then only the header's
        // pending bindings execute, since this layout binds nothing itself.
        executeBindingsOn(top);
    }

}
