/*
 * Holds the pull-to-refresh SpringView and the RecyclerView of the home page. The subclass sets
 * both once from mapped views. The field springview keeps the lower-case v of its view id.
 */
package com.velrimex.sleepspace.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.velrimex.architecture.widget.springview.widget.SpringView;

/**
 * The home page: the pull-to-refresh container and the home list inside it.
 */
public abstract class FragmentHomeBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SpringView springview;

    /**
     * The parameters run recyclerView then springview, which is the reverse of their slot numbers,
     * so the subclass has to cast each argument by slot.
     */
    protected FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RecyclerView recyclerView, SpringView springview) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.springview = springview;
    }
}
