/*
 * Exposes the MineGridBean shown as one mine menu row; a subclass implements the setter and the
 * binding.
 */
package com.velrimex.sleepspace.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.velrimex.sleepspace.bean.MineGridBean;

/**
 * One row of the mine page's menu: its icon and label.
 */
public abstract class ListCurrencyItemMyBinding extends ViewDataBinding {

    /**
     * Written only through setMineData by the subclass.
     */
    @Bindable
    protected MineGridBean mMineData;

    protected ListCurrencyItemMyBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setMineData(@Nullable MineGridBean mineData);
}
