/*
 * Abstract binding base for the nickname-editing layout: it exposes one ClearEditText, nickName,
 * which the generated subclass passes to the protected constructor after mapping the views.
 */
package com.velrimex.sleepspace.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.velrimex.architecture.widget.editText.ClearEditText;

public abstract class ActivityModifyNickBinding extends ViewDataBinding {

    @NonNull
    public final ClearEditText nickName;

    protected ActivityModifyNickBinding(Object _bindingComponent, View _root, int _localFieldCount, ClearEditText nickName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nickName = nickName;
    }
}
