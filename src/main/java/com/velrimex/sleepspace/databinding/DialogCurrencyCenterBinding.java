/*
 * Holds the centre dialog's three TextViews as final public fields, set once when a subclass calls
 * the constructor.
 */
package com.velrimex.sleepspace.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * The shared centre dialog: its message and the two buttons.
 */
public abstract class DialogCurrencyCenterBinding extends ViewDataBinding {

    @NonNull
    public final TextView dialogBtn1;

    @NonNull
    public final TextView dialogBtn2;

    @NonNull
    public final TextView dialogText;

    /**
     * All three are TextViews, so only position tells them apart. DialogCurrencyCenterBindingImpl
     * passes slots 2, 3 and 1 here.
     */
    protected DialogCurrencyCenterBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView dialogBtn1, TextView dialogBtn2, TextView dialogText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dialogBtn1 = dialogBtn1;
        this.dialogBtn2 = dialogBtn2;
        this.dialogText = dialogText;
    }
}
