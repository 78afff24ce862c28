/*
 * Declares the views of one sleep report block and the SleepReportStepBean that feeds them. The
 * subclass receives the views through the constructor and implements setStepBean, while
 * getStepBean returns whatever was last stored in mStepBean, which may be null.
 */
package com.velrimex.sleepspace.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.velrimex.sleepspace.bean.SleepReportStepBean;
import com.velrimex.sleepspace.widget.CircleProgressView;

/**
 * One sleep report: its day, the rest-time dial (progressView), the rest times (startRest) and the
 * score ring (circleProgressBar1).
 */
public abstract class IncludeReportLayoutBinding extends ViewDataBinding {

    @NonNull
    public final CircleProgressView circleProgressBar1;

    @NonNull
    public final FrameLayout circleProgressBar1Lay;

    @NonNull
    public final CircleProgressView progressView;

    @NonNull
    public final TextView sleepTime;

    @NonNull
    public final TextView startRest;

    /**
     * Bindable so that a change can be announced by property id; only the subclass writes it, and
     * it marks the binding dirty when it does.
     */
    @Bindable
    protected SleepReportStepBean mStepBean;

    protected IncludeReportLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
            CircleProgressView circleProgressBar1, FrameLayout circleProgressBar1Lay,
            CircleProgressView progressView, TextView sleepTime, TextView startRest) {
        super(_bindingComponent, _root, _localFieldCount);
        this.circleProgressBar1 = circleProgressBar1;
        this.circleProgressBar1Lay = circleProgressBar1Lay;
        this.progressView = progressView;
        this.sleepTime = sleepTime;
        this.startRest = startRest;
    }

    /**
     * Implementations must store the bean in mStepBean and schedule a rebind; null is accepted.
     */
    public abstract void setStepBean(@Nullable SleepReportStepBean stepBean);

    @Nullable
    public SleepReportStepBean getStepBean() {
        return mStepBean;
    }
}
