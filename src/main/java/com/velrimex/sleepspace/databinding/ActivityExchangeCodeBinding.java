/*
 * Data-binding base for the code exchange screen, giving typed access to the phone and code inputs
 * and the submit button.
 */
package com.velrimex.sleepspace.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * The member-code exchange screen: phone, code and the submit button.
 */
public abstract class ActivityExchangeCodeBinding extends ViewDataBinding {

    @NonNull
    public final EditText code;

    @NonNull
    public final EditText phone;

    @NonNull
    public final Button subExchangeCode;

    /**
     * The parameters come in field order, code before phone, which differs from their slot order
     * in the generated class.
     */
    protected ActivityExchangeCodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
            EditText code, EditText phone, Button subExchangeCode) {
        super(_bindingComponent, _root, _localFieldCount);
        this.code = code;
        this.phone = phone;
        this.subExchangeCode = subExchangeCode;
    }
}
