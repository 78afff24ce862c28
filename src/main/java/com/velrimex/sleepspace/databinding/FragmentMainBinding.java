/*
 * Holds the main page's BottomNavigationView and the FrameLayout that hosts the tab fragments. The
 * subclass sets both fields once from mapped views.
 */
package com.velrimex.sleepspace.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * The main page: the container of the three tab fragments (fll_main) and the bottom navigation.
 */
public abstract class FragmentMainBinding extends ViewDataBinding {

    @NonNull
    public final BottomNavigationView bnvBar;

    @NonNull
    public final FrameLayout fllMain;

    /**
     * bnvBar comes before fllMain here, but their slots run the other way (fll_main is 1, bnvBar
     * is 2), so the subclass casts by slot.
     */
    protected FragmentMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
            BottomNavigationView bnvBar, FrameLayout fllMain) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bnvBar = bnvBar;
        this.fllMain = fllMain;
    }
}
