/*
 * Holds the RecyclerView of one sleep report page, set once by the subclass constructor.
 */
package com.velrimex.sleepspace.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * One page of the sleep report: its list of reports.
 */
public abstract class FragmentSleepReportBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * _localFieldCount goes through to ViewDataBinding to size its observed-field table; the
     * subclass passes 0.
     */
    protected FragmentSleepReportBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }
}
