/*
 * Binds a SleepEntity's nickname and photo URL to a text view and an image view on the VIP renewal
 * screen. setSleepEntity stores the entity and registers it as observed field 1, so later property
 * changes on it arrive in onChangeSleep. Both paths set bit 0x2, which leads to a rebind.
 * executeBindings snapshots and clears mDirtyFlags under the lock, refreshes both views when bit
 * 0x2 or the invalidate-all bit 0x4 is set, and then rebinds the included grid.
 */
package com.velrimex.sleepspace.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.velrimex.sleepspace.bean.db.SleepEntity;

public class ActivityVipRenewBindingImpl extends ActivityVipRenewBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  // views
  @NonNull
  private final androidx.core.widget.NestedScrollView mboundView0;

  @NonNull
  private final android.widget.LinearLayout mboundView1;

  // State variable used to update bindings when data changes.
  private long mDirtyFlags = -1L;
  static {
    // There are seven slots: 0 and 1 are tagged layouts, 2 is the photo, 3 the nickname, 4 the
    // grid included inside slot 1, and 5 and 6 are the id-mapped views.
    sIncludes = new ViewDataBinding.IncludedLayouts(7);
    sIncludes.setIncludes(1,
        new String[] { "item_vip_grid_show" },
        new int[] { 4 },
        new int[] { com.velrimex.sleepspace.R.layout.item_vip_grid_show });
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.velrimex.sleepspace.R.id.right, 5);
    sViewsWithIds.put(com.velrimex.sleepspace.R.id.cardRecyclerView, 6);
  }

  public ActivityVipRenewBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private ActivityVipRenewBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The local field count is 2: field 0 is the grid binding and field 1 is the sleep entity
    // registered in setSleepEntity.
    super(bindingComponent, root, 2
      , (androidx.recyclerview.widget.RecyclerView) bindings[6]
      , (android.widget.TextView) bindings[3]
      , (android.widget.ImageView) bindings[5]
      , (com.velrimex.architecture.widget.image.SimpleImageView) bindings[2]
      , (com.velrimex.sleepspace.databinding.ItemVipGridShowBinding) bindings[4]
      );
    this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.LinearLayout) bindings[1];
    this.mboundView1.setTag(null);
    this.nickNameView.setTag(null);
    this.photoView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 is the full refresh, while 0x1 and 0x2 are the field bits.
        mDirtyFlags = 0x4L;
    }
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
    if (vipGrid.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (9 == variableId) {
      setSleepEntity((com.velrimex.sleepspace.bean.db.SleepEntity) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setSleepEntity(@Nullable SleepEntity Sleep) {
    // updateRegistration moves the change listener from the previous entity to the new one, so the
    // binding stops reacting to an entity it no longer shows.
    updateRegistration(1, Sleep);
    this.mSleep = Sleep;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    // Notifying id 9 lets anything observing this binding learn that the entity was replaced.
    notifyPropertyChanged(9);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    vipGrid.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onChangeVipGridShow((com.velrimex.sleepspace.databinding.ItemVipGridShowBinding) object, fieldId);
        case 1 :
            return onChangeSleep((com.velrimex.sleepspace.bean.db.SleepEntity) object, fieldId);
    }
    return false;
  }
  private boolean onChangeVipGridShow(ItemVipGridShowBinding VipGridShow, int fieldId) {
    // fieldId 0 means the whole grid binding reported a change.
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
              // A change event on the entity sets the same 0x2 bit that setSleepEntity sets, so both
              // paths reload the same views.
              mDirtyFlags |= 0x2L;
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
        // variable values
        java.lang.String sleepNickName = null;
        java.lang.String sleepPhotoUrl = null;
        com.velrimex.sleepspace.bean.db.SleepEntity sleep = mSleep;
        // Example: a property change on the entity sets 0x2, and 0x2 & 0x6 = 0x2, so both values
        // are read again. The first pass after construction carries 0x4 and also gets through.
        if ((dirtyFlags & 0x6L) != 0) {
          if(sleep != null) {
              // read sleep.nickName
              sleepNickName = sleep.getNickName();
              // read sleep.photoUrl
              sleepPhotoUrl = sleep.getPhotoUrl();
          }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nickNameView, sleepNickName);
            // loadImage is a static helper on SleepEntity that takes the target view and the URL;
            // a null entity hands it a null URL.
            com.velrimex.sleepspace.bean.db.SleepEntity.loadImage(this.photoView, sleepPhotoUrl);
        }
        // The grid rebinds on every pass.
        executeBindingsOn(vipGrid);
  }
}
