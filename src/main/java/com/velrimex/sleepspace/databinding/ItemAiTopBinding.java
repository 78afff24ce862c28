/*
 * Declares the AidProgrammeHistoryBean behind the AI programme header. No views are passed to it,
 * so the subclass keeps its views privately and implements setAidProgramme, while getAidProgramme
 * returns the last bean stored, or null.
 */
package com.velrimex.sleepspace.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.velrimex.sleepspace.bean.AidProgrammeHistoryBean;

/**
 * The header of the AI programme screen: its picture and name.
 */
public abstract class ItemAiTopBinding extends ViewDataBinding {

    @Bindable
    protected AidProgrammeHistoryBean mAidProgramme;

    protected ItemAiTopBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setAidProgramme(@Nullable AidProgrammeHistoryBean aidProgramme);

    @Nullable
    public AidProgrammeHistoryBean getAidProgramme() {
        return mAidProgramme;
    }
}
