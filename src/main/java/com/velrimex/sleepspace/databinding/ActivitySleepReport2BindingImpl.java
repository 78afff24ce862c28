/*
 * Binds a ReportAllBean and its MiniMapBean to five text views of the sleep report screen. Each
 * setter stores its value, sets its own dirty bit and asks for a rebind. executeBindings then
 * reads only the bean whose bit, or the full-invalidation bit, is set, and writes only the views
 * that bean feeds. The mini map feeds minimum sleeping time, sleep assessment and duration, and
 * the report feeds periods and average relaxation.
 */
package com.velrimex.sleepspace.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.velrimex.sleepspace.R;

public class ActivitySleepReport2BindingImpl extends ActivitySleepReport2Binding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Id-only views take slots 6 to 9, after the root and the five bound text views in slots 0
        // to 5.
        sViewsWithIds.put(R.id.cpv, 6);
        sViewsWithIds.put(R.id.fastSleepData, 7);
        sViewsWithIds.put(R.id.recyclerView, 8);
        sViewsWithIds.put(R.id.averageSleepingTime, 9);
    }

    /**
     * These bound text views are held only here, not in the base class.
     */
    private final TextView sleepAssessmentText;

    private final TextView durationText;

    private final TextView averageRelaxationText;
    /**
     * Bits: 0x1 for the mini map, 0x2 for the report and 0x4 for a full invalidation. The value
     * starts with every bit set until the constructor's invalidateAll stores 0x4.
     */
    private long mDirtyFlags = -1L;

    public ActivitySleepReport2BindingImpl(DataBindingComponent bindingComponent, View root) {
        // The 10 is the slot count, covering slots 0 to 9, with no included layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private ActivitySleepReport2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are no local fields because neither bean is observed for field changes, so only
        // the setters and invalidateAll trigger rebinds.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[9]
                , (com.velrimex.sleepspace.widget.CircleProgressView) bindings[6]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[2]
                , (androidx.recyclerview.widget.RecyclerView) bindings[8]
                , (androidx.core.widget.NestedScrollView) bindings[0]
        );
        this.periodsText.setTag(null);
        this.minimumSleepingTimeText.setTag(null);
        this.sleepAssessmentText = (TextView) bindings[3];
        this.sleepAssessmentText.setTag(null);
        this.durationText = (TextView) bindings[4];
        this.durationText.setTag(null);
        this.averageRelaxationText = (TextView) bindings[5];
        this.averageRelaxationText.setTag(null);
        this.scrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning drops any earlier bits, but 0x4 is in both masks used by executeBindings,
            // so every view is rewritten.
            mDirtyFlags = 0x4L;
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
        boolean variableSet = true;
        // Variable id 19 is the mini map and 5 is the report, the same ids the setters pass to
        // notifyPropertyChanged; any other id returns false.
        if (19 == variableId) {
            setMiniMap((com.velrimex.sleepspace.bean.ReportAllBean.MiniMapBean) variable);
        } else if (5 == variableId) {
            setReportAll((com.velrimex.sleepspace.bean.ReportAllBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setMiniMap(com.velrimex.sleepspace.bean.ReportAllBean.MiniMapBean MiniMap) {
        this.mMiniMap = MiniMap;
        synchronized (this) {
            // Bit 0x1 selects the mini map views for the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public void setReportAll(com.velrimex.sleepspace.bean.ReportAllBean ReportAll) {
        this.mReportAll = ReportAll;
        synchronized (this) {
            // Bit 0x2 selects the report views for the next pass.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The bits are read and cleared together under the lock, so a setter call during the
            // pass sets fresh bits for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.velrimex.sleepspace.bean.ReportAllBean.MiniMapBean MiniMap = mMiniMap;
        java.lang.String duration = null;
        java.lang.String minimumSleepingTime = null;
        com.velrimex.sleepspace.bean.ReportAllBean ReportAll = mReportAll;
        java.lang.String periods = null;
        java.lang.String averageRelaxation = null;
        java.lang.String sleepAssessment = null;

        // Mask 0x5 means mini map or full invalidation. For example, after only setReportAll the
        // bits are 0x2, 0x2 & 0x5 = 0, and the mini map views keep their text.
        if ((dirtyFlags & 0x5L) != 0) {
                if (MiniMap != null) {
                    // read MiniMap.duration
                    duration = MiniMap.getDuration();
                    // read MiniMap.minimumSleepingTime
                    minimumSleepingTime = MiniMap.getMinimumSleepingTime();
                    // read MiniMap.sleepAssessment
                    sleepAssessment = MiniMap.getSleepAssessment();
                }
        }
        // Mask 0x6 means report or full invalidation; a null report leaves periods and average
        // relaxation null, and null is still written to both views.
        if ((dirtyFlags & 0x6L) != 0) {
                if (ReportAll != null) {
                    // read reportAll.periods
                    periods = ReportAll.getPeriods();
                    // read reportAll.averageRelaxation
                    averageRelaxation = ReportAll.getAverageRelaxation();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.periodsText, periods);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.averageRelaxationText, averageRelaxation);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.minimumSleepingTimeText, minimumSleepingTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sleepAssessmentText, sleepAssessment);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.durationText, duration);
        }
    }
}
