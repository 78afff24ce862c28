/*
 * Abstract binding for the playback touch pad layout that holds the overlay and the root as final
 * fields, filled once by VideoAdjustLayoutBindingImpl.
 */
package com.velrimex.sleepspace.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * The touch pad of device playback (rootLayout, the root itself) with its volume overlay.
 */
public abstract class VideoAdjustLayoutBinding extends ViewDataBinding {

    @NonNull
    public final RelativeLayout gestureVolumeLayout;

    /**
     * The same view as the binding's root, which the Impl takes from slot 0.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    protected VideoAdjustLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RelativeLayout gestureVolumeLayout, RelativeLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.gestureVolumeLayout = gestureVolumeLayout;
        this.rootLayout = rootLayout;
    }
}
