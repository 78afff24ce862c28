/*
 * Exposes the video manager's views as public final fields, set once through a subclass's
 * constructor call. No variable is bound, so the list, the storage bar and the edit bar are driven
 * by other code. The bottom and top containers are exposed whole, alongside their children.
 */
package com.velrimex.sleepspace.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The device video manager: storage summary on top (videoSize, progressBar), the video list, and
 * the edit bar at the bottom (selectAll, clearAll).
 */
public abstract class ActivityVideoManageBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout bottom;

    @NonNull
    public final TextView selectAll;

    @NonNull
    public final TextView clearAll;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final LinearLayout top;

    @NonNull
    public final TextView videoSize;

    /**
     * Order matters here: selectAll, clearAll and videoSize are all TextViews, so only their
     * position tells them apart.
     */
    protected ActivityVideoManageBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout bottom, TextView selectAll, TextView clearAll, ProgressBar progressBar,
            RecyclerView recyclerView, LinearLayout top, TextView videoSize) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottom = bottom;
        this.selectAll = selectAll;
        this.clearAll = clearAll;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.top = top;
        this.videoSize = videoSize;
    }
}
