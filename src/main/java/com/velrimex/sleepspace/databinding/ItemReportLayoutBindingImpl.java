/*
 * Binds a SleepReportStepBean's date into the date text and drives an included report-layout
 * binding alongside it. invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings
 * each pass through to the included binding, so the two stay in step. Dirty bits are set under the
 * instance lock by the setter and by onFieldChange, then taken and cleared in executeBindings,
 * which writes the date only when the step bean changed or all bindings were invalidated.
 */
package com.velrimex.sleepspace.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.velrimex.sleepspace.R;

public class ItemReportLayoutBindingImpl extends ItemReportLayoutBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sized to the ten binding slots; setIncludes states that the view in slot 1 holds an
        // include of include_report_layout whose binding goes into slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(1, 
            new String[] {"include_report_layout"},
            new int[] {3},
            new int[] {R.layout.include_report_layout});
        // These ids place the untagged views in slots 4 to 9, after the tagged root, content, date
        // and include slots 0 to 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top, 4);
        sViewsWithIds.put(R.id.mid, 5);
        sViewsWithIds.put(R.id.topLine1, 6);
        sViewsWithIds.put(R.id.dataPoint, 7);
        sViewsWithIds.put(R.id.bottom, 8);
        sViewsWithIds.put(R.id.bottomLine, 9);
    }
    private final android.widget.LinearLayout mboundView0;

    public ItemReportLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ItemReportLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot; onFieldChange treats slot 0 as the included binding.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[8]
            , (android.view.View) bindings[9]
            , (android.widget.LinearLayout) bindings[1]
            , (android.view.View) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (com.velrimex.sleepspace.databinding.IncludeReportLayoutBinding) bindings[3]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (android.view.View) bindings[6]
            );
        // Only tagged views have their binding tags cleared; views found by id keep their tags.
        this.content.setTag(null);
        this.date.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // The included binding is invalidated too, so a full rebind also rewrites everything
        // inside it.
        include.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here, because it runs during this
        // binding's executeBindings.
        if (include.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 7 is accepted; any other id returns false.
        if (7 == variableId) {
            setReportStep((com.velrimex.sleepspace.bean.SleepReportStepBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setReportStep(com.velrimex.sleepspace.bean.SleepReportStepBean ReportStep) {
        this.mReportStep = ReportStep;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed to the included binding so both use the same lifecycle owner.
        include.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeReport((com.velrimex.sleepspace.databinding.IncludeReportLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeReport(com.velrimex.sleepspace.databinding.IncludeReportLayoutBinding IncludeReport, int fieldId) {
        // Only field id 0 sets the include bit; other ids return false and request no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.velrimex.sleepspace.bean.SleepReportStepBean reportStep = mReportStep;
        java.lang.String reportStepDate = null;

        // 0x6 means reportStep changed or everything was invalidated; a change flagged only by the
        // include bit (0x1) leaves the date untouched.
        if ((dirtyFlags & 0x6L) != 0) {

                if (reportStep != null) {
                    // read reportStep.date
                    reportStepDate = reportStep.getDate();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.date, reportStepDate);
        }
        // Runs on every pass, whatever the flags; the included binding's own dirty bits decide
        // what it writes.
        executeBindingsOn(include);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): include
        flag 1 (0x2L): reportStep
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
