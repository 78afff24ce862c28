/*
 * Exposes the MineGridBean shown as one member privilege; a subclass implements the setter and the
 * binding.
 */
package com.velrimex.sleepspace.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.velrimex.sleepspace.bean.MineGridBean;

/**
 * One member privilege: its icon and label.
 */
public abstract class ItemVipPrivilegesBinding extends ViewDataBinding {

    /**
     * Written only through setVipGridData by the subclass.
     */
    @Bindable
    protected MineGridBean mVipGridData;

    protected ItemVipPrivilegesBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setVipGridData(@Nullable MineGridBean vipGridData);
}
