/*
 * Base binding for a sleep-trend row that holds four view references and the bindable
 * SleepTrendsBean used by the implementing class.
 */
package com.velrimex.sleepspace.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.velrimex.sleepspace.bean.SleepTrendsBean;

public abstract class ItemSleepLogBinding extends ViewDataBinding {

    public final android.view.View dataPoint;
    public final android.widget.LinearLayout leftLayout;
    public final android.widget.ImageView trendsImage;
    public final android.widget.TextView timeText;
    @Bindable
    protected SleepTrendsBean mTrendsBean;

    protected ItemSleepLogBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.view.View dataPoint
        , android.widget.LinearLayout leftLayout
        , android.widget.ImageView trendsImage
        , android.widget.TextView timeText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dataPoint = dataPoint;
        this.leftLayout = leftLayout;
        this.trendsImage = trendsImage;
        this.timeText = timeText;
    }
}
