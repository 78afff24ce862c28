/*
 * Holds the pull-to-refresh SpringView and the RecyclerView inside it for the discover page. The
 * subclass sets both fields once from the mapped views.
 */
package com.velrimex.sleepspace.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.velrimex.architecture.widget.springview.widget.SpringView;

/**
 * The discover page: the pull-to-refresh container and the video list inside it.
 */
public abstract class FragmentFindBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SpringView springView;

    /**
     * The parameters are ordered recyclerView then springView, which is not their slot order, so
     * the subclass must cast by slot and not by position.
     */
    protected FragmentFindBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RecyclerView recyclerView, SpringView springView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.springView = springView;
    }
}
