/*
 * Holds the two included-layout bindings for the VIP privileges screen and a bindable SleepEntity.
 * The constructor stores each included binding and registers it as contained, which ties it to
 * this binding. The subclass supplies them from its slot array.
 */
package com.velrimex.sleepspace.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.velrimex.sleepspace.bean.db.SleepEntity;

public abstract class ActivityVipPrivilegesBinding extends ViewDataBinding {
  @NonNull
  public final ItemVipGridShowBinding vipGrid;

  @NonNull
  public final ItemMyTopBinding head;

  @Bindable
  protected SleepEntity mSleep;

  protected ActivityVipPrivilegesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @Nullable ItemMyTopBinding myTopLayout, ItemVipGridShowBinding vipGridShow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.head = myTopLayout;
    setContainedBinding(this.head);;
    this.vipGrid = vipGridShow;
    setContainedBinding(this.vipGrid);;
  }
}
