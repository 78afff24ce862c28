/*
 * Base binding for a report item that holds view references, an included report layout binding and
 * the bindable SleepReportStepBean; the implementing class fills these in and writes the views.
 */
package com.velrimex.sleepspace.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.velrimex.sleepspace.bean.SleepReportStepBean;

public abstract class ItemReportLayoutBinding extends ViewDataBinding {

    public final android.widget.LinearLayout bottom;
    public final android.view.View bottomLine;
    public final android.widget.LinearLayout content;
    public final android.view.View dataPoint;
    public final android.widget.TextView date;
    /**
     * A nested binding for the included layout, not a view; it is kept as a contained child of
     * this binding.
     */
    public final com.velrimex.sleepspace.databinding.IncludeReportLayoutBinding include;
    public final android.widget.LinearLayout mid;
    public final android.widget.LinearLayout top;
    public final android.view.View topLine1;
    @Bindable
    protected SleepReportStepBean mReportStep;

    /**
     * The parameter names differ from the field names they are assigned to, for example mainLayout
     * goes into content and topLine into topLine1.
     */
    protected ItemReportLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout bottomLayout
        , android.view.View bottomLine
        , android.widget.LinearLayout mainLayout
        , android.view.View dataPoint
        , android.widget.TextView dateText
        , com.velrimex.sleepspace.databinding.IncludeReportLayoutBinding includeReport
        , android.widget.LinearLayout midLayout
        , android.widget.LinearLayout topLayout
        , android.view.View topLine
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottom = bottomLayout;
        this.bottomLine = bottomLine;
        this.content = mainLayout;
        this.dataPoint = dataPoint;
        this.date = dateText;
        this.include = includeReport;
        // Links the included binding to this one so its rebind requests are routed through this
        // binding.
        setContainedBinding(this.include);
        this.mid = midLayout;
        this.top = topLayout;
        this.topLine1 = topLine;
    }
}
