/*
 * Holds the Bluetooth search button and its progress bar for the Bluetooth panel of step 2. The
 * subclass constructor fills both fields once from mapped views.
 */
package com.velrimex.sleepspace.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * The Bluetooth panel of pairing step 2: the search button and its progress indicator.
 */
public abstract class FragmentBlueConnectBinding extends ViewDataBinding {

    @NonNull
    public final Button button;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * _localFieldCount goes to ViewDataBinding, which sizes its table of observed fields from it;
     * the subclass passes 0.
     */
    protected FragmentBlueConnectBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button button, ProgressBar progressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.progressBar = progressBar;
    }
}
