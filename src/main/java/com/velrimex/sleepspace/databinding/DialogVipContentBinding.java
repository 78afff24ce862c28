/*
 * Holds the members dialog's close icon and join text as final fields, set once by a subclass.
 */
package com.velrimex.sleepspace.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * The members-only dialog: close, and the button that leads to membership.
 */
public abstract class DialogVipContentBinding extends ViewDataBinding {

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final TextView joinVipText;

    /**
     * The two views differ in type, so a swapped argument order would fail to compile.
     */
    protected DialogVipContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView closeButton, TextView joinVipText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.joinVipText = joinVipText;
    }
}
