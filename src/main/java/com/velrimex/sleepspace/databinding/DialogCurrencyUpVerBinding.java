/*
 * Keeps the update dialog's notes text and update button as final fields, handed in once by a
 * subclass.
 */
package com.velrimex.sleepspace.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * The app update dialog: the release notes and the update button.
 */
public abstract class DialogCurrencyUpVerBinding extends ViewDataBinding {

    @NonNull
    public final TextView content;

    @NonNull
    public final TextView dialogBtnUp;

    /**
     * Both are TextViews, so a subclass must pass content first and dialogBtnUp second.
     */
    protected DialogCurrencyUpVerBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView content, TextView dialogBtnUp) {
        super(_bindingComponent, _root, _localFieldCount);
        this.content = content;
        this.dialogBtnUp = dialogBtnUp;
    }
}
