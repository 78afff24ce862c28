/*
 * Abstract binding for the progress layout that keeps its three views as final fields. The
 * generated ProgressLayoutBindingImpl finds them in the inflated layout and passes them up through
 * the constructor, so they are set once and never change.
 */
package com.velrimex.sleepspace.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * One sleep stage of the report detail: its name, share bar and percentage.
 */
public abstract class ProgressLayoutBinding extends ViewDataBinding {

    @NonNull
    public final TextView percentText;

    @NonNull
    public final ProgressBar progressBar1;

    @NonNull
    public final TextView stateText;

    /**
     * _localFieldCount is how many observable fields the subclass watches; the Impl passes 0.
     */
    protected ProgressLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView percentText, ProgressBar progressBar1, TextView stateText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.percentText = percentText;
        this.progressBar1 = progressBar1;
        this.stateText = stateText;
    }
}
