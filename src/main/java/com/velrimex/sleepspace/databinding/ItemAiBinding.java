/*
 * Declares the view slot and the PeriodListBean of one AI programme period row. The subclass
 * passes the round button in through the constructor and implements setAiItemData, which is the
 * only way to supply the row's data, since no getter is declared.
 */
package com.velrimex.sleepspace.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.velrimex.sleepspace.bean.AidProgrammeHistoryBean;

/**
 * One period of an AI programme: its stage label (QMUIRoundButton, set by the screen), content and
 * length.
 */
public abstract class ItemAiBinding extends ViewDataBinding {

    @NonNull
    public final QMUIRoundButton QMUIRoundButton;

    @Bindable
    protected AidProgrammeHistoryBean.PeriodListBean mAiItemData;

    protected ItemAiBinding(Object _bindingComponent, View _root, int _localFieldCount,
            QMUIRoundButton QMUIRoundButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.QMUIRoundButton = QMUIRoundButton;
    }

    public abstract void setAiItemData(@Nullable AidProgrammeHistoryBean.PeriodListBean aiItemData);
}
