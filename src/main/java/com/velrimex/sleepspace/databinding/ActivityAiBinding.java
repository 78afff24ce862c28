/*
 * Data-binding base for the AI screen, holding the list, the apply button and the header's own
 * binding.
 */
package com.velrimex.sleepspace.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The AI programme screen: the programme header (top), the list of its periods and the button that
 * applies it.
 */
public abstract class ActivityAiBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView setView;

    @NonNull
    public final ItemAiTopBinding top;

    protected ActivityAiBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RecyclerView recyclerView, TextView setView, ItemAiTopBinding top) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.setView = setView;
        this.top = top;
        // Registering the header as a contained binding ties its rebinds and pending checks to
        // this binding.
        setContainedBinding(this.top);
    }
}
