/*
 * Base binding for a screen with a radio group of two buttons and a ViewPager2, which only holds
 * the four views the subclass hands in.
 */
package com.velrimex.sleepspace.databinding;

import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

public abstract class ActivitySleepReportBinding extends ViewDataBinding {
  public final AppCompatRadioButton radioButton1;

  public final AppCompatRadioButton radioButton2;

  public final RadioGroup radioGroup;

  public final ViewPager2 viewPager2;

  /**
   * Arguments arrive in group, button, button, pager order, which matches the subclass reading
   * slots 1 to 4.
   */
  protected ActivitySleepReportBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioGroup radioGroup, AppCompatRadioButton radioButton1, AppCompatRadioButton radioButton2,
      ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.radioButton1 = radioButton1;
    this.radioButton2 = radioButton2;
    this.radioGroup = radioGroup;
    this.viewPager2 = viewPager;
  }
}
