/*
 * Holds the single button of pairing step 1, set once by the subclass constructor.
 */
package com.velrimex.sleepspace.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Pairing step 1: the button that goes on to step 2.
 */
public abstract class FragmentBlueStep1Binding extends ViewDataBinding {

    @NonNull
    public final Button nextButton;

    /**
     * The field count is passed through to ViewDataBinding; the subclass gives 0.
     */
    protected FragmentBlueStep1Binding(Object _bindingComponent, View _root, int _localFieldCount,
            Button nextButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nextButton = nextButton;
    }
}
