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

/**
 * Views for the renew screen: a card list, nickname, photo, an image and the included privileges
 * grid.
 */
public abstract class ActivityVipRenewBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView nickNameView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final SimpleImageView photoView;

  @NonNull
  public final ItemVipGridShowBinding vipGridShowBinding;

  @Bindable
  protected SleepEntity mSleep;

  /**
   * Parameters are renamed on assignment: nickName becomes nickNameView, right becomes imageView,
   * simpleImageView becomes photoView, and viPrivilegesLayout becomes vipGridShowBinding. Their
   * order must match the subclass's slot casts.
   */
  protected ActivityVipRenewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, TextView nickName, ImageView right, SimpleImageView simpleImageView,
      ItemVipGridShowBinding viPrivilegesLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.nickNameView = nickName;
    this.imageView = right;
    this.photoView = simpleImageView;
    this.vipGridShowBinding = viPrivilegesLayout;
    setContainedBinding(this.vipGridShowBinding);;
  }

  /**
   * Accepts null. The subclass then binds null nickname and photo values.
   */
  public abstract void setSleep(@Nullable SleepEntity sleep);
}
