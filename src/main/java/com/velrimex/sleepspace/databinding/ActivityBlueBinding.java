/*
 * Data-binding base for the device-pairing layout; the root, reached through getRoot, is its only
 * view.
 */
package com.velrimex.sleepspace.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The device-pairing layout: a bare root with no views of its own.
 */
public abstract class ActivityBlueBinding extends ViewDataBinding {

    protected ActivityBlueBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
