/*
 * Exposes the membership card's container and the card data bound into its texts; a subclass
 * implements setVipCardData.
 */
package com.velrimex.sleepspace.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.velrimex.sleepspace.bean.VipCardBean;

/**
 * One membership card: its type, price and discount; the screen sets the container's background
 * for the chosen card.
 */
public abstract class ItemVipGridCardBinding extends ViewDataBinding {

    /**
     * Public so the screen can change the card's background directly, outside the binding.
     */
    @NonNull
    public final LinearLayout container;

    @Bindable
    protected VipCardBean mVipCardData;

    protected ItemVipGridCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
    }

    /**
     * Implementations store the card and request a rebind.
     */
    public abstract void setVipCardData(@Nullable VipCardBean vipCardData);
}
