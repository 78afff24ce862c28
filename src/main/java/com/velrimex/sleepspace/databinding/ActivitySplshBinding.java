/*
 * Base binding for a screen with an image, a circle page indicator, a tip text and a ViewPager,
 * each kept in a public final field.
 */
package com.velrimex.sleepspace.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import me.relex.circleindicator.CircleIndicator;

public abstract class ActivitySplshBinding extends ViewDataBinding {
  public final ImageView imageView6;

  public final CircleIndicator indicator;

  public final TextView tip1;

  public final ViewPager webViewPage;

  /**
   * The parameter names differ from the field names: the image goes to imageView6, the tip text to
   * tip1 and the pager to webViewPage.
   */
  protected ActivitySplshBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, CircleIndicator indicator, TextView tipText, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView6 = imageView;
    this.indicator = indicator;
    this.tip1 = tipText;
    this.webViewPage = viewPager;
  }
}
