/*
 * Builds the VIP privileges binding from a four-slot array. Slot 0 is the root LinearLayout, slot
 * 1 is a rounded container, and slots 2 and 3 hold the bindings of item_my_top and
 * item_vip_grid_show. The layout has no expressions of its own, so executeBindings only clears the
 * flags and rebinds the two included bindings. Change callbacks set bits in mDirtyFlags under the
 * instance lock, while invalidateAll sets its own bit, cascades to both includes and requests a
 * rebind.
 */
package com.velrimex.sleepspace.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundRelativeLayout;
import com.velrimex.sleepspace.bean.db.SleepEntity;

public class ActivityVipPrivilegesBindingImpl extends ActivityVipPrivilegesBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  // views
  @NonNull
  private final LinearLayout mboundView0;

  @NonNull
  private final QMUIRoundRelativeLayout mboundView1;

  // State variable used to update bindings when data changes.
  private long mDirtyFlags = -1L;
  static {
    // The include in the root at slot 0 lands in slot 3, and the include inside slot 1 lands in
    // slot 2, which gives four slots in all.
    sIncludes = new ViewDataBinding.IncludedLayouts(4);
    sIncludes.setIncludes(0,
        new String[] { "item_vip_grid_show" },
        new int[] { 3 },
        new int[] { com.velrimex.sleepspace.R.layout.item_vip_grid_show });
    sIncludes.setIncludes(1,
        new String[] { "item_my_top" },
        new int[] { 2 },
        new int[] { com.velrimex.sleepspace.R.layout.item_my_top });
    // No views are mapped by id alone, so mapBindings receives a null table.
    sViewsWithIds = null;
  }

  public ActivityVipPrivilegesBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private ActivityVipPrivilegesBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The local field count is 3: field 0 is the grid binding, field 1 the sleep entity and field
    // 2 the top binding, matching onFieldChange.
    super(bindingComponent, root, 3
      , (com.velrimex.sleepspace.databinding.ItemMyTopBinding) bindings[2]
      , (com.velrimex.sleepspace.databinding.ItemVipGridShowBinding) bindings[3]
      );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundRelativeLayout) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 is the full-refresh bit and sits above the three field bits 0x1, 0x2 and 0x4.
        mDirtyFlags = 0x8L;
    }
    head.invalidateAll();
    vipGrid.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (head.hasPendingBindings()) {
        return true;
    }
    if (vipGrid.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Id 9 is the sleep variable; any other id returns false.
    if (9 == variableId) {
      setSleep((com.velrimex.sleepspace.bean.db.SleepEntity) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setSleep(@Nullable SleepEntity Sleep) {
    this.mSleep = Sleep;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    head.setLifecycleOwner(lifecycleOwner);
    vipGrid.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // A true result from any helper makes the base class schedule a rebind.
    switch (localFieldId) {
        case 0 :
            return onChangeVipGridShow((com.velrimex.sleepspace.databinding.ItemVipGridShowBinding) object, fieldId);
        case 1 :
            return onChangeSleep((com.velrimex.sleepspace.bean.db.SleepEntity) object, fieldId);
        case 2 :
            return onChangeMyTop((com.velrimex.sleepspace.databinding.ItemMyTopBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeVipGridShow(ItemVipGridShowBinding VipGridShow, int fieldId) {
    // fieldId 0 means the whole observed object reported a change; other ids are ignored.
    if (fieldId == 0) {
      synchronized(this) {
              mDirtyFlags |= 0x1L;
          }
          return true;
    }
    return false;
  }
  private boolean onChangeSleep(SleepEntity Sleep, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
              mDirtyFlags |= 0x2L;
          }
          return true;
    }
    return false;
  }
  private boolean onChangeMyTop(ItemMyTopBinding MyTop, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
              mDirtyFlags |= 0x4L;
          }
          return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
        // Both included bindings rebind on every pass.
        executeBindingsOn(head);
        executeBindingsOn(vipGrid);
  }
}
