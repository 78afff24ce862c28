/*
 * Holds the button of the final pairing step, set once by the subclass constructor.
 */
package com.velrimex.sleepspace.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * The last pairing step: the button that closes pairing.
 */
public abstract class FragmentBlueStepCompleteBinding extends ViewDataBinding {

    @NonNull
    public final Button button;

    /**
     * The local field count goes through to ViewDataBinding; the subclass supplies 0.
     */
    protected FragmentBlueStepCompleteBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button button) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
    }
}
