/*
 * Base binding for a layout that exposes one view, a QMUIGroupListView, handed in by the subclass
 * constructor and kept in a public final field.
 */
package com.velrimex.sleepspace.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

public abstract class ActivitySleepGaugeBinding extends ViewDataBinding {
  public final QMUIGroupListView groupListView;

  protected ActivitySleepGaugeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      QMUIGroupListView groupListView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.groupListView = groupListView;
  }
}
