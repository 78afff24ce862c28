/*
 * Declares the two tag buttons of one discover-list video and the VideoContentBean behind it. The
 * subclass passes the buttons in through the constructor and implements setFindData, while the
 * cover, name and description views stay private to the subclass; no getter is declared.
 */
package com.velrimex.sleepspace.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.velrimex.sleepspace.bean.VideoContentBean;

/**
 * One video of the discover list: cover, name, its two tags (type1, type2; set by the page) and
 * description.
 */
public abstract class ItemFindLayoutBinding extends ViewDataBinding {

    @NonNull
    public final QMUIRoundButton type1;

    @NonNull
    public final QMUIRoundButton type2;

    @Bindable
    protected VideoContentBean mFindData;

    protected ItemFindLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
            QMUIRoundButton type1, QMUIRoundButton type2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.type1 = type1;
        this.type2 = type2;
    }

    public abstract void setFindData(@Nullable VideoContentBean findData);
}
