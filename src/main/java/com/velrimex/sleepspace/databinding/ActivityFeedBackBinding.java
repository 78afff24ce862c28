/*
 * Data-binding base for the feedback screen, exposing the message input and the submit button to
 * the activity.
 */
package com.velrimex.sleepspace.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * The feedback screen: the message box and its submit button.
 */
public abstract class ActivityFeedBackBinding extends ViewDataBinding {

    @NonNull
    public final EditText message;

    @NonNull
    public final Button submitButton;

    /**
     * Stores the views that the generated subclass finds in the layout, so the screen reads them
     * as typed fields.
     */
    protected ActivityFeedBackBinding(Object _bindingComponent, View _root, int _localFieldCount,
            EditText message, Button submitButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.message = message;
        this.submitButton = submitButton;
    }
}
