/*
 * Binds the report home item, whose only bound content is the included report layout held in
 * includeLay. Construction maps three slots, passes the child and the title to the base class and
 * invalidates everything. Full refresh, pending checks, lifecycle owner and each binding pass are
 * forwarded to the child, while a field-0 change reported by the child sets bit 0x1 and
 * invalidateAll sets bit 0x2. executeBindings clears the bits and then only runs the child's pass,
 * since this layout binds no values itself.
 */
package com.velrimex.sleepspace.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import com.velrimex.sleepspace.R;

public class ItemHomeReportBindingImpl extends ItemHomeReportBinding {

    private static final IncludedLayouts includes;
    private static final SparseIntArray viewIdMap;
    private final LinearLayout rootLayout;
    private long dirtyFlags = -1;

    static {
        // Slot 0 is the root, the include_report_layout include sits in slot 1 and the title
        // layout, found by id, fills slot 2.
        includes = new IncludedLayouts(3);
        includes.setIncludes(0, new String[]{"include_report_layout"}, new int[]{1}, new int[]{R.layout.include_report_layout});
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.title, 2);
    }

    public ItemHomeReportBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewIdMap));
    }

    private ItemHomeReportBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: the included binding, watched as field 0 so its change reports reach
        // onFieldChange.
        super(bindingComponent, root, 1
                , (com.velrimex.sleepspace.databinding.IncludeReportLayoutBinding) bindings[1]
                , (android.widget.RelativeLayout) bindings[2]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        // Invalidating the child keeps its views in step with a full refresh of this item.
        includeLay.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Work pending in the child counts as pending here, because executeBindings runs it.
        if (includeLay.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The child receives the same lifecycle owner as this binding.
        includeLay.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeIncludeReportLayout((com.velrimex.sleepspace.databinding.IncludeReportLayoutBinding) object, fieldId);
        }
        return false;
    }

    /**
     * Only field id 0 from the child marks bit 0x1 and returns true; any other id returns false.
     */
    private boolean onChangeIncludeReportLayout(IncludeReportLayoutBinding IncludeReportLayout, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The taken flags are not consulted: the child's pass runs on every call.
        executeBindingsOn(includeLay);
    }
    /* flag mapping
        flag 0 (0x1L): includeLay
        flag 1 (0x2L): null
    flag mapping end*/
}
