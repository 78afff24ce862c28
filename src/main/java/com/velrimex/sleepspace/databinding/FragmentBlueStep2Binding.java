/*
 * Holds the two bindings included by pairing step 2 and makes this binding their container, so
 * rebind requests and passes go through it. The subclass supplies both included bindings from the
 * mapped array.
 */
package com.velrimex.sleepspace.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Pairing step 2: the Bluetooth panel (fragmentBlue) and the Wi-Fi panel (fragmentWifi), shown one
 * at a time.
 */
public abstract class FragmentBlueStep2Binding extends ViewDataBinding {

    @NonNull
    public final FragmentBlueConnectBinding fragmentBlue;

    @NonNull
    public final FragmentWifiConnectBinding fragmentWifi;

    protected FragmentBlueStep2Binding(Object _bindingComponent, View _root, int _localFieldCount,
            FragmentBlueConnectBinding fragmentBlue, FragmentWifiConnectBinding fragmentWifi) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fragmentBlue = fragmentBlue;
        // setContainedBinding makes this binding the parent of the included one, so a rebind the
        // child requests is routed through this binding instead of scheduled on its own.
        setContainedBinding(this.fragmentBlue);
        this.fragmentWifi = fragmentWifi;
        // The Wi-Fi binding needs the same registration, or it would schedule its passes
        // separately from the Bluetooth one.
        setContainedBinding(this.fragmentWifi);
    }
}
