/*
 * Holds the report home item's views, an included report-layout binding and a title layout, and
 * registers the included binding as a child.
 */
package com.velrimex.sleepspace.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

public abstract class ItemHomeReportBinding extends ViewDataBinding {
  public final IncludeReportLayoutBinding includeLay;

  public final RelativeLayout title;

  protected ItemHomeReportBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IncludeReportLayoutBinding includeReportLayout, RelativeLayout title) {
    super(_bindingComponent, _root, _localFieldCount);
    // The constructor parameter includeReportLayout is stored in the field includeLay.
    this.includeLay = includeReportLayout;
    setContainedBinding(this.includeLay);
    this.title = title;
  }
}
