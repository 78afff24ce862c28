/*
 * Base binding for a sleep-diary row that holds six view references and the bindable diary item;
 * the implementing class does the mapping and binding.
 */
package com.velrimex.sleepspace.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.velrimex.sleepspace.bean.ReportSingleBean;

public abstract class ItemSleepLog2Binding extends ViewDataBinding {

    public final android.view.View dataPoint;
    public final android.view.View line;
    public final android.widget.TextView actionText;
    public final android.widget.ImageView trends;
    public final android.widget.TextView watchTo;
    public final android.widget.LinearLayout watchToLayout;
    /**
     * A nested bean type of ReportSingleBean, bound through variable id 22 in the implementing
     * class.
     */
    @Bindable
    protected ReportSingleBean.SleepingDiaryListBean mDiaryItem;

    /**
     * trendsImage and watchToText are stored in the fields trends and watchTo.
     */
    protected ItemSleepLog2Binding(Object _bindingComponent, View _root, int _localFieldCount
        , android.view.View dataPoint
        , android.view.View line
        , android.widget.TextView actionText
        , android.widget.ImageView trendsImage
        , android.widget.TextView watchToText
        , android.widget.LinearLayout watchToLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dataPoint = dataPoint;
        this.line = line;
        this.actionText = actionText;
        this.trends = trendsImage;
        this.watchTo = watchToText;
        this.watchToLayout = watchToLayout;
    }
}
