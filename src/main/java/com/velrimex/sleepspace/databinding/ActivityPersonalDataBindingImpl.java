/*
 * Concrete binding for the personal-data layout that maps views without binding any data:
 * mapBindings fills three slots, with the root LinearLayout at 0 and the two group lists at 1 and
 * 2. The constructor passes the lists to the abstract base. There are no variables and no observed
 * fields, so a rebind requested by invalidateAll ends with executeBindings clearing the flags and
 * changing nothing.
 */
package com.velrimex.sleepspace.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.velrimex.sleepspace.R;

public class ActivityPersonalDataBindingImpl extends ActivityPersonalDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewIds = new SparseIntArray();

    static {
        sViewIds.put(R.id.groupListView, 1);
        // These slot numbers must match the bindings indexes cast in the constructor:
        // groupListView2 is read back as bindings[2].
        sViewIds.put(R.id.groupListView2, 2);
    }

    // views
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * -1 sets every bit until the constructor's invalidateAll narrows it to 0x1; either way,
     * hasPendingBindings reports true until a pass runs.
     */
    private long mDirtyFlags = -1L;

    public ActivityPersonalDataBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewIds));
    }

    private ActivityPersonalDataBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (QMUIGroupListView) bindings[1]
                , (QMUIGroupListView) bindings[2]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any id is accepted and ignored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        // No local fields exist, so every call returns false.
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
