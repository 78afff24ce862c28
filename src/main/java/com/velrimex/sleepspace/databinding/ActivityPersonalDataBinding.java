/*
 * Abstract binding base for the personal-data screen, holding two QMUIGroupListView references,
 * groupListView and groupListView2, assigned once in the protected constructor that the generated
 * subclass calls with the views found by mapBindings.
 */
package com.velrimex.sleepspace.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

public abstract class ActivityPersonalDataBinding extends ViewDataBinding {

    @NonNull
    public final QMUIGroupListView groupListView;
    @NonNull
    public final QMUIGroupListView groupListView2;

    protected ActivityPersonalDataBinding(Object _bindingComponent, View _root, int _localFieldCount, QMUIGroupListView groupListView, QMUIGroupListView groupListView2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.groupListView = groupListView;
        this.groupListView2 = groupListView2;
    }
}
