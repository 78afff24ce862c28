/*
 * Base binding for a sleep-time trend row that holds two text views and a progress bar, plus the
 * bindable trend item set by the implementing class.
 */
package com.velrimex.sleepspace.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.velrimex.sleepspace.bean.ReportAllBean;

public abstract class ItemSleepTimeTrendsBinding extends ViewDataBinding {

    public final android.widget.TextView sleepingTimeText;
    public final android.widget.TextView dateText;
    public final android.widget.ProgressBar progressBar;
    /**
     * A nested bean type of ReportAllBean, bound through variable id 15.
     */
    @Bindable
    protected ReportAllBean.TrendListBean mTrendItem;

    protected ItemSleepTimeTrendsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView sleepingTimeText
        , android.widget.TextView dateText
        , android.widget.ProgressBar progressBar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.sleepingTimeText = sleepingTimeText;
        this.dateText = dateText;
        this.progressBar = progressBar;
    }
}
