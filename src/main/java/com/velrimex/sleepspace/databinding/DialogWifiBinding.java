/*
 * Holds the Wi-Fi popup's RecyclerView as a final field, handed in once by a subclass. This class
 * gives the list no adapter or data.
 */
package com.velrimex.sleepspace.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The Wi-Fi picker popup: the list of scanned networks.
 */
public abstract class DialogWifiBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView recyclerView;

    protected DialogWifiBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }
}
