/*
 * Declares the top section of the user's page: a name text, an icon, background and avatar images,
 * plus two bindable variables, a SleepEntity and a UserInfoBean. The setters are abstract for a
 * subclass to supply, and the getters return whatever was last stored in the protected fields,
 * null before any set.
 */
package com.velrimex.sleepspace.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.velrimex.architecture.widget.image.SimpleImageView;
import com.velrimex.sleepspace.bean.db.SleepEntity;
import com.velrimex.sleepspace.bean.db.UserInfoBean;

public abstract class ItemMyTopBinding extends ViewDataBinding {
  public final TextView nameText;

  public final ImageView right;

  public final SimpleImageView mainBackground;

  public final SimpleImageView userVipImage;

  @Bindable
  protected SleepEntity mSleepEntity;

  @Bindable
  protected UserInfoBean mUserInfo;

  protected ItemMyTopBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView nameText, ImageView icon, SimpleImageView backgroundImage,
      SimpleImageView avatarImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameText = nameText;
    // Parameters are renamed on storing: icon goes to right, backgroundImage to mainBackground and
    // avatarImage to userVipImage.
    this.right = icon;
    this.mainBackground = backgroundImage;
    this.userVipImage = avatarImage;
  }

  public abstract void setSleepEntity(SleepEntity sleepEntity);

  public abstract void setUserInfo(UserInfoBean userInfo);

  public SleepEntity getSleepEntity() {
    return mSleepEntity;
  }

  public UserInfoBean getUserInfo() {
    return mUserInfo;
  }
}
