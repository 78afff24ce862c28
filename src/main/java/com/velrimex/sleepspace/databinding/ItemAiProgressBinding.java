/*
 * Declares the day text of one AI progress entry and the AiProgressBean slot. The subclass passes
 * the text view in through the constructor and implements setAiProgress; no getter is declared, so
 * the stored bean is only visible to subclasses.
 */
package com.velrimex.sleepspace.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.velrimex.sleepspace.bean.AiProgressBean;

/**
 * One day of the AI progress strip; the adapter writes the day and its background.
 */
public abstract class ItemAiProgressBinding extends ViewDataBinding {

    @NonNull
    public final TextView day;

    @Bindable
    protected AiProgressBean mAiProgress;

    protected ItemAiProgressBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView day) {
        super(_bindingComponent, _root, _localFieldCount);
        this.day = day;
    }

    public abstract void setAiProgress(@Nullable AiProgressBean aiProgress);
}
