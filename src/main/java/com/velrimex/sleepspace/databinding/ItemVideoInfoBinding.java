package com.velrimex.sleepspace.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.velrimex.sleepspace.bean.VideoBean;

/**
 * Exposes only checkbox. mVideoBean holds the bound VideoBean, and the implementing class decides
 * how it reaches the view.
 */
public abstract class ItemVideoInfoBinding extends ViewDataBinding {

    public final android.widget.CheckBox checkbox;
    @Bindable
    protected VideoBean mVideoBean;

    protected ItemVideoInfoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.CheckBox checkBox
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkbox = checkBox;
    }
}
