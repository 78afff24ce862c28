/*
 * Holds the play sheet's two choices as final TextView fields, assigned once by a subclass.
 */
package com.velrimex.sleepspace.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * The play-on-device sheet: play on the device, or cancel.
 */
public abstract class DialogCurrencyPlayBinding extends ViewDataBinding {

    @NonNull
    public final TextView cancelView;

    @NonNull
    public final TextView devicePlayView;

    /**
     * The same type appears twice, so argument order alone decides which view becomes cancelView.
     */
    protected DialogCurrencyPlayBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView cancelView, TextView devicePlayView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelView = cancelView;
        this.devicePlayView = devicePlayView;
    }
}
