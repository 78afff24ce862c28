/*
 * Concrete binding for the scan screen's ConstraintLayout, which holds a SurfaceView, a
 * ViewfinderView from com.king.zxing, a flash icon, and a toolbar with left and right icons and a
 * title. mapBindings finds all eight views by id into nine slots, with the root at 0, and the
 * constructor passes them to ActivityScanBinding. No variables or observable fields are declared,
 * so each rebind only clears mDirtyFlags.
 */
package com.velrimex.sleepspace.databinding;

import android.util.SparseIntArray;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.king.zxing.ViewfinderView;
import com.velrimex.sleepspace.R;

public class ActivityScanBindingImpl extends ActivityScanBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewIds = new SparseIntArray();

    static {
        sViewIds.put(R.id.surfaceView, 1);
        sViewIds.put(R.id.viewfinderView, 2);
        sViewIds.put(R.id.ivFlash, 3);
        sViewIds.put(R.id.toolbar, 4);
        sViewIds.put(R.id.ll, 5);
        sViewIds.put(R.id.ivLeft, 6);
        sViewIds.put(R.id.tvTitle, 7);
        sViewIds.put(R.id.ivRight, 8);
    }

    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    private long mDirtyFlags = -1L;

    public ActivityScanBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root plus the eight ids in sViewIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewIds));
    }

    private ActivityScanBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments are not in slot order, so each cast's index must match the slot its id was
        // given above. For example, R.id.ivFlash was put at 3, so bindings[3] is passed first,
        // while R.id.surfaceView at 1 comes fifth.
        super(bindingComponent, root, 0
                , (ImageView) bindings[3]
                , (ImageView) bindings[6]
                , (ImageView) bindings[8]
                , (LinearLayout) bindings[5]
                , (SurfaceView) bindings[1]
                , (Toolbar) bindings[4]
                , (TextView) bindings[7]
                , (ViewfinderView) bindings[2]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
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
        // Accepts any variable id and ignores the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Nothing is bound, so a pass just clears the flags.
            mDirtyFlags = 0;
        }
    }
}
