/*
 * Exposes the views of the VIP renewal screen and the bindable SleepEntity that drives them. The
 * subclass implements setSleepEntity and fills these fields from its slot array. The included grid
 * binding is registered as contained, which ties it to this binding. getSleepEntity returns the
 * last entity set, or null before any set.
 */
package com.velrimex.sleepspace.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.velrimex.architecture.widget.image.SimpleImageView;
import com.velrimex.sleepspace.bean.db.SleepEntity;

public abstract class ActivityVipRenewBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView cardRecyclerView;

  @NonNull
  public final TextView nickNameView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final SimpleImageView photoView;

  @NonNull
  public final ItemVipGridShowBinding vipGrid;

  /**
   * The subclass reads this field when binding, taking the nickname for nickNameView and the photo
   * URL for photoView.
   */
  @Bindable
  protected SleepEntity mSleep;

  /**
   * Parameters are renamed on assignment: nickName becomes nickNameView, right becomes imageView,
   * simpleImageView becomes photoView, and viPrivilegesLayout becomes vipGrid. Their
   * order must match the subclass's slot casts.
   */
  protected ActivityVipRenewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, TextView nickName, ImageView right, SimpleImageView simpleImageView,
      ItemVipGridShowBinding viPrivilegesLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardRecyclerView = recyclerView;
    this.nickNameView = nickName;
    this.imageView = right;
    this.photoView = simpleImageView;
    this.vipGrid = viPrivilegesLayout;
    setContainedBinding(this.vipGrid);;
  }

  /**
   * The subclass implements this; setVariable reaches it with id 9.
   */
  public abstract void setSleepEntity(@Nullable SleepEntity sleep);

  @Nullable
  public SleepEntity getSleepEntity() {
    return mSleep;
  }
}
