/*
 * Abstract binding base for the settings layout, exposing a QMUIGroupListView, groupListView, and
 * a TextView, loginOut, which the generated subclass supplies through the protected constructor
 * after mapping the views.
 */
package com.velrimex.sleepspace.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

public abstract class ActivitySettingBinding extends ViewDataBinding {

    @NonNull
    public final QMUIGroupListView groupListView;
    @NonNull
    public final TextView loginOut;

    protected ActivitySettingBinding(Object _bindingComponent, View _root, int _localFieldCount, QMUIGroupListView groupListView, TextView loginOut) {
        super(_bindingComponent, _root, _localFieldCount);
        this.groupListView = groupListView;
        this.loginOut = loginOut;
    }
}
