/*
 * Holds the agreement dialog's six TextViews as final fields, assigned once when a subclass calls
 * the constructor with the views it found.
 */
package com.velrimex.sleepspace.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * The user agreement dialog: four paragraphs and the agree / disagree buttons.
 */
public abstract class DialogUserAssLayoutBinding extends ViewDataBinding {

    @NonNull
    public final TextView agreeButton;

    @NonNull
    public final TextView disagreeButton;

    @NonNull
    public final TextView tvDialogConnect1;

    @NonNull
    public final TextView tvDialogConnect2;

    @NonNull
    public final TextView tvDialogConnect3;

    @NonNull
    public final TextView tvDialogConnect4;

    /**
     * All six arguments share one type. A subclass must pass agree, disagree, then paragraphs 1 to
     * 4, as DialogUserAssLayoutBindingImpl does with slots 5, 6, 1, 2, 3 and 4. Any other order
     * compiles and mislabels the views.
     */
    protected DialogUserAssLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView agreeButton, TextView disagreeButton, TextView tvDialogConnect1,
            TextView tvDialogConnect2, TextView tvDialogConnect3, TextView tvDialogConnect4) {
        super(_bindingComponent, _root, _localFieldCount);
        this.agreeButton = agreeButton;
        this.disagreeButton = disagreeButton;
        this.tvDialogConnect1 = tvDialogConnect1;
        this.tvDialogConnect2 = tvDialogConnect2;
        this.tvDialogConnect3 = tvDialogConnect3;
        this.tvDialogConnect4 = tvDialogConnect4;
    }
}
