/*
 * Holds the views of a fragment frame without a top bar as final fields, set once in the
 * constructor: the inset root, the content container and proxies for the error-refresh and loading
 * stubs.
 */
package com.velrimex.architecture.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;

public abstract class FragmentBase2Binding extends ViewDataBinding {
  public final QMUIWindowInsetLayout windowInsetLayout;
  public final RelativeLayout container;
  /**
   * The proxies give access to each stub's view and binding once inflated.
   */
  public final ViewStubProxy vsErrorRefresh;
  public final ViewStubProxy vsLoading;
  protected FragmentBase2Binding(Object bindingComponent, View root, int localFieldCount, QMUIWindowInsetLayout windowInsetLayout, RelativeLayout container, ViewStubProxy vsErrorRefresh, ViewStubProxy vsLoading) {
    super(bindingComponent, root, localFieldCount);
    this.windowInsetLayout = windowInsetLayout;
    this.container = container;
    this.vsErrorRefresh = vsErrorRefresh;
    this.vsLoading = vsLoading;
  }
}
