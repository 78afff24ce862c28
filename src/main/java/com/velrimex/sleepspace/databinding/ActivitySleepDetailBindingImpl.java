/*
 * Binds a ReportSingleBean to the sleep detail screen, sending the report's strings to eight text
 * views and its score and impact text to a circular progress view. Setting the report sets a dirty
 * bit and asks for a rebind. executeBindings later reads and clears the dirty bits under the
 * object's lock, reads the report once and writes every report-driven view. Three included
 * progress layouts are tracked as local fields 0 to 2. Invalidation, pending-binding checks, the
 * lifecycle owner and each rebind pass are forwarded to them as well.
 */
package com.velrimex.sleepspace.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.velrimex.sleepspace.R;

public class ActivitySleepDetailBindingImpl extends ActivitySleepDetailBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Lists views that have ids but no bound expressions, placed in slots 14 to 18 after the
     * tagged views and includes.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // The size 19 matches the slot count passed to mapBindings: slots 0 to 13 hold tagged
        // views and includes, and slots 14 to 18 hold the id-only views.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(19);
        // Slot 8 is the LinearLayout that holds the three included progress layouts, whose
        // bindings land in slots 11, 12 and 13.
        sIncludes.setIncludes(8, new String[]{"progress_layout", "progress_layout", "progress_layout"}, new int[]{11, 12, 13}, new int[]{R.layout.progress_layout, R.layout.progress_layout, R.layout.progress_layout});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.trendView, 14);
        sViewsWithIds.put(R.id.tableView, 15);
        sViewsWithIds.put(R.id.recyclerView, 16);
        sViewsWithIds.put(R.id.useTime, 17);
        sViewsWithIds.put(R.id.cpvSmall, 18);
    }

    /**
     * These bound views are held only here, not in the base class, and each one is filled from the
     * report in executeBindings.
     */
    private final TextView startRestText;
    private final TextView stopRestText;
    // holds the three included progress layouts
    private final LinearLayout progressContainer;

    private final TextView stopSleepText;

    private final TextView startSleepText;
    /**
     * Bits of pending work: 0x1, 0x2 and 0x4 for the three included layouts, 0x8 for the report
     * and 0x10 for a full invalidation. The value starts with every bit set until the
     * constructor's invalidateAll stores 0x10.
     */
    private long mDirtyFlags = -1L;

    public ActivitySleepDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root view tree once and fills a 19-slot array, which the private
        // constructor then casts slot by slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private ActivitySleepDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the local field count, one per included progress layout, matching the three
        // cases in onFieldChange.
        super(bindingComponent, root, 3
                , (com.velrimex.sleepspace.widget.CircleProgressView) bindings[1]
                , (com.velrimex.sleepspace.widget.CircleProgressView) bindings[18]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (com.velrimex.sleepspace.databinding.ProgressLayoutBinding) bindings[11]
                , (com.velrimex.sleepspace.databinding.ProgressLayoutBinding) bindings[12]
                , (com.velrimex.sleepspace.databinding.ProgressLayoutBinding) bindings[13]
                , (androidx.recyclerview.widget.RecyclerView) bindings[16]
                , (android.widget.ScrollView) bindings[0]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[2]
                , (com.velrimex.sleepspace.widget.TableView) bindings[15]
                , (com.velrimex.sleepspace.widget.TrendView) bindings[14]
                , (android.widget.TextView) bindings[17]
        );
        // Tagged views carry a binding marker in their tag that mapBindings reads, and the marker
        // is cleared once the view has been captured.
        this.circleProgressView.setTag(null);
        this.stopSleepText = (TextView) bindings[10];
        this.stopSleepText.setTag(null);
        this.startRestText = (TextView) bindings[6];
        this.startRestText.setTag(null);
        this.stopRestText = (TextView) bindings[7];
        this.stopRestText.setTag(null);
        this.progressContainer = (LinearLayout) bindings[8];
        this.progressContainer.setTag(null);
        this.startSleepText = (TextView) bindings[9];
        this.startSleepText.setTag(null);
        this.firstTextView.setTag(null);
        this.secondTextView.setTag(null);
        this.scrollView.setTag(null);
        this.thirdTextView.setTag(null);
        this.fourthTextView.setTag(null);
        setRootTag(root);
        // Schedules a first full pass so every view is written even before any report is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so any pending include or report bits are replaced by 0x10,
            // which executeBindings treats like a report change because 0x10 & 0x18 != 0.
            mDirtyFlags = 0x10L;
        }
        // The included layouts keep their own dirty state, so they have to be invalidated
        // separately.
        this.proLay1.invalidateAll();
        this.proLay2.invalidateAll();
        this.proLay3.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // This binding's own bits are checked under the lock first, then each included layout
            // is asked in turn, and the first true answer is returned.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (proLay1.hasPendingBindings()) {
            return true;
        }
        if (proLay2.hasPendingBindings()) {
            return true;
        }
        if (proLay3.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 3 is the report, the same id setReport passes to notifyPropertyChanged; any
        // other id returns false to show it was not taken.
        if (3 == variableId) {
            setReport((com.velrimex.sleepspace.bean.ReportSingleBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setReport(com.velrimex.sleepspace.bean.ReportSingleBean Report) {
        this.mReport = Report;
        // Bit 0x8 makes the next pass redraw all report-driven views; notifyPropertyChanged(3)
        // informs observers of the bindable property and requestRebind schedules the pass.
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The lifecycle owner is passed on so the included layouts follow the same owner as this
        // binding.
        super.setLifecycleOwner(lifecycleOwner);
        this.proLay1.setLifecycleOwner(lifecycleOwner);
        this.proLay2.setLifecycleOwner(lifecycleOwner);
        this.proLay3.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids 0 to 2 are the included layouts in constructor order, and an unknown id
        // reports no change.
        switch (localFieldId) {
            case 0:
                return onFirstProgressChange((com.velrimex.sleepspace.databinding.ProgressLayoutBinding) object, fieldId);
            case 1:
                return onSecondProgressChange((com.velrimex.sleepspace.databinding.ProgressLayoutBinding) object, fieldId);
            case 2:
                return onThirdProgressChange((com.velrimex.sleepspace.databinding.ProgressLayoutBinding) object, fieldId);
        }
        return false;
    }

    private boolean onFirstProgressChange(ProgressLayoutBinding progressLayout, int fieldId) {
        // Only field id 0 of the included binding sets bit 0x1; any other field id returns false
        // and leaves the bits alone.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onSecondProgressChange(ProgressLayoutBinding secondProgressLayout, int fieldId) {
        // Same rule as the first include, but for bit 0x2.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onThirdProgressChange(ProgressLayoutBinding thirdProgressLayout, int fieldId) {
        // Same rule again, for bit 0x4.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are read and cleared together under the lock, so a change that arrives during
        // the pass sets fresh bits for a later pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.velrimex.sleepspace.bean.ReportSingleBean Report = mReport;
        java.lang.String stopRest = null;
        java.lang.String startRest = null;
        java.lang.String stopSleepTime = null;
        java.lang.String startSleepTime = null;
        java.lang.String sleepingTime = null;
        java.lang.String relaxedState = null;
        java.lang.String sleepAssessment = null;
        // With a null report these defaults stand: the strings stay null and the score stays 0,
        // and those values are still written to the views.
        int effectivenessScore = 0;
        java.lang.String impactAssessment = null;

        // Mask 0x18 covers a new report (0x8) and a full invalidation (0x10). An include-only
        // change such as 0x1 gives 0x1 & 0x18 = 0 and skips every read.
        if ((dirtyFlags & 0x18L) != 0) {
            if (Report != null) {
                // read Report.stopRest
                stopRest = Report.getStopRest();
                // read Report.sleepingTime
                sleepingTime = Report.getSleepingTime();
                // read Report.startRest
                startRest = Report.getStartRest();
                // read Report.impactAssessment
                impactAssessment = Report.getImpactAssessment();
                // read Report.sleepAssessment
                sleepAssessment = Report.getSleepAssessment();
                // read Report.effectivenessScore
                effectivenessScore = Report.getEffectivenessScore();
                // read Report.relaxedState
                relaxedState = Report.getRelaxedState();
            }

            // read String.format(@string/stopSleep, Report.stopRest)
            stopSleepTime = java.lang.String.format(stopSleepText.getResources().getString(R.string.stopSleep), stopRest);
            // read String.format(@string/startSleep, Report.startRest)
            startSleepTime = java.lang.String.format(startSleepText.getResources().getString(R.string.startSleep), startRest);
        }
        // This uses the same mask as the reads, so values read above are always written here; the
        // circle view gets the score and the impact text through static methods on
        // ReportSingleBean.
        if ((dirtyFlags & 0x18L) != 0) {
            com.velrimex.sleepspace.bean.ReportSingleBean.setCircleProgress(this.circleProgressView, effectivenessScore);
            com.velrimex.sleepspace.bean.ReportSingleBean.setCircleProgressText(this.circleProgressView, impactAssessment);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.stopSleepText, stopSleepTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.startRestText, startRest);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.stopRestText, stopRest);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.startSleepText, startSleepTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstTextView, impactAssessment);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondTextView, relaxedState);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.thirdTextView, sleepAssessment);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fourthTextView, sleepingTime);
        }
        // Runs any pending bindings of each included layout, whatever bits were set in this
        // binding.
        executeBindingsOn(proLay1);
        executeBindingsOn(proLay2);
        executeBindingsOn(proLay3);
    }
}
