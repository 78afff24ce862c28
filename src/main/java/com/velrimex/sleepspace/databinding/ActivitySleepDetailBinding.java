/*
 * Abstract binding base for the sleep-detail screen: it holds the screen's views, three included
 * ProgressLayoutBinding instances, and a bindable ReportSingleBean. The protected constructor
 * stores the views handed over by the generated subclass and registers each included binding as
 * contained. setReport is left to that subclass, while getReport returns whatever is currently
 * stored in mReport.
 */
package com.velrimex.sleepspace.databinding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.velrimex.sleepspace.bean.ReportSingleBean;
import com.velrimex.sleepspace.widget.CircleProgressView;
import com.velrimex.sleepspace.widget.TableView;
import com.velrimex.sleepspace.widget.TrendView;

public abstract class ActivitySleepDetailBinding extends ViewDataBinding {

    @NonNull
    public final CircleProgressView circleProgressView;
    @NonNull
    public final CircleProgressView secondCircleProgressView;
    @NonNull
    public final TextView firstTextView;
    @NonNull
    public final TextView secondTextView;
    @NonNull
    public final ProgressLayoutBinding proLay1;
    @NonNull
    public final ProgressLayoutBinding proLay2;
    @NonNull
    public final ProgressLayoutBinding proLay3;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final TextView thirdTextView;
    @NonNull
    public final TextView fourthTextView;
    @NonNull
    public final TableView tableView;
    @NonNull
    public final TrendView trendView;
    @NonNull
    public final TextView useTime;
    /**
     * Only getReport reads this field in this class, and nothing here assigns it, so it stays null
     * until a subclass does.
     */
    @Bindable
    protected ReportSingleBean mReport;

    /**
     * Parameter names do not match the fields: progressLayout, secondProgressLayout and
     * thirdProgressLayout become proLay1 to proLay3, and fifthTextView is stored as useTime.
     */
    protected ActivitySleepDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, CircleProgressView circleProgressView, CircleProgressView secondCircleProgressView, TextView firstTextView, TextView secondTextView, ProgressLayoutBinding progressLayout, ProgressLayoutBinding secondProgressLayout, ProgressLayoutBinding thirdProgressLayout, RecyclerView recyclerView, ScrollView scrollView, TextView thirdTextView, TextView fourthTextView, TableView tableView, TrendView trendView, TextView fifthTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.circleProgressView = circleProgressView;
        this.secondCircleProgressView = secondCircleProgressView;
        this.firstTextView = firstTextView;
        this.secondTextView = secondTextView;
        this.proLay1 = progressLayout;
        // setContainedBinding ties each included binding to this one, so its rebinds run through
        // this binding; each is registered right after its field is set.
        setContainedBinding(this.proLay1);
        this.proLay2 = secondProgressLayout;
        setContainedBinding(this.proLay2);
        this.proLay3 = thirdProgressLayout;
        setContainedBinding(this.proLay3);
        this.recyclerView = recyclerView;
        this.scrollView = scrollView;
        this.thirdTextView = thirdTextView;
        this.fourthTextView = fourthTextView;
        this.tableView = tableView;
        this.trendView = trendView;
        this.useTime = fifthTextView;
    }

    public abstract void setReport(@Nullable ReportSingleBean report);

    @Nullable
    public ReportSingleBean getReport() {
        return mReport;
    }
}
