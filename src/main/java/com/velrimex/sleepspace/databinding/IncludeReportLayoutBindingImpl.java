/*
 * Writes a SleepReportStepBean into one report block. Setting the bean stores it, sets dirty bit
 * 0x1 and requests a rebind; executeBindings later reads the periods, sleeping time and score and
 * pushes them to the day text, the time text and the score ring. invalidateAll sets bit 0x2
 * instead, which the 0x3 mask treats like a bean change, so both paths redraw everything from the
 * current bean.
 */
package com.velrimex.sleepspace.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.velrimex.sleepspace.R;
import com.velrimex.sleepspace.bean.ReportSingleBean;
import com.velrimex.sleepspace.bean.SleepReportStepBean;
import com.velrimex.sleepspace.widget.CircleProgressView;

/**
 * Dirty bits: 0x1 stepBean, 0x2 invalidateAll. The day is written by getWeek from periods.
 */
public class IncludeReportLayoutBindingImpl extends IncludeReportLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only these four views are found by id, into slots 4 to 7; slots 1 to 3 (the two texts
        // and circleProgressBar1) are filled from layout tags, which is why the constructor clears
        // those views' tags.
        sViewsWithIds.put(R.id.progressView, 4);
        sViewsWithIds.put(R.id.startRest, 5);
        sViewsWithIds.put(R.id.sleepTime, 6);
        sViewsWithIds.put(R.id.circleProgressBar1Lay, 7);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;

    private long mDirtyFlags = -1L;

    public IncludeReportLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private IncludeReportLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the parent constructor's order, not slot order: slot 3 is the score
        // ring and slot 4 the dial.
        super(bindingComponent, root, 0
                , (CircleProgressView) bindings[3]
                , (FrameLayout) bindings[7]
                , (CircleProgressView) bindings[4]
                , (TextView) bindings[6]
                , (TextView) bindings[5]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.circleProgressBar1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // Only variable id 18, the same id setStepBean announces, is accepted; any other id
        // returns false, so the caller learns the variable does not belong to this layout. A value
        // of another type under id 18 fails the cast.
        if (18 == variableId) {
            setStepBean((SleepReportStepBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setStepBean(@Nullable SleepReportStepBean stepBean) {
        this.mStepBean = stepBean;
        synchronized (this) {
            // OR-ing keeps a pending 0x2 from invalidateAll, so setting the bean before the first
            // pass runs does not drop the full redraw.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SleepReportStepBean stepBean = mStepBean;
        String stepBeanPeriods = null;
        String stepBeanSleepingTime = null;
        Integer stepBeanEffectivenessScore = null;

        // Example: a fresh binding has flags 0x2 from invalidateAll, and 0x2 & 0x3 is non-zero, so
        // the views are written even before any bean is set; in that case all three values stay
        // null.
        if ((dirtyFlags & 0x3L) != 0) {
            if (stepBean != null) {
                // read stepBean.periods
                stepBeanPeriods = stepBean.getPeriods();
                // read stepBean.sleepingTime
                stepBeanSleepingTime = stepBean.getSleepingTime();
                // read stepBean.effectivenessScore
                stepBeanEffectivenessScore = stepBean.getEffectivenessScore();
            }
            // Both calls run even for a null bean: setText with null leaves the time text empty,
            // and setWeek receives null periods.
            SleepReportStepBean.setWeek(this.mboundView1, stepBeanPeriods);
            TextViewBindingAdapter.setText(this.mboundView2, stepBeanSleepingTime);
            // The ring's adapter needs a score, so a missing one leaves the ring as it is.
            if (stepBeanEffectivenessScore != null) {
                ReportSingleBean.setCircleProgress(this.circleProgressBar1, stepBeanEffectivenessScore);
            }
        }
    }

}
