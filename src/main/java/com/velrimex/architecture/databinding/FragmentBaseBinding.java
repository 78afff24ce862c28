/*
 * Holds the views of the fragment frame with a top bar as final fields, set once in the
 * constructor: the inset root, the content container, the top bar with its background, and proxies
 * for the error-refresh and loading stubs.
 */
package com.velrimex.architecture.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;

public abstract class FragmentBaseBinding extends ViewDataBinding {
  public final QMUIWindowInsetLayout windowInsetLayout;
  public final RelativeLayout container;
  public final QMUITopBar topbar;
  public final FrameLayout topbarBg;
  /**
   * Each proxy lets one field reach the stub's view and, after inflation, its binding.
   */
  public final ViewStubProxy vsErrorRefresh;
  public final ViewStubProxy vsLoading;
  protected FragmentBaseBinding(Object bindingComponent,  View root, int localFieldCount, QMUIWindowInsetLayout windowInsetLayout, RelativeLayout container, QMUITopBar topbar, FrameLayout topbarBg, ViewStubProxy vsErrorRefresh, ViewStubProxy vsLoading) {
    super(bindingComponent, root, localFieldCount);
    this.windowInsetLayout = windowInsetLayout;
    this.container = container;
    this.topbar = topbar;
    this.topbarBg = topbarBg;
    this.vsErrorRefresh = vsErrorRefresh;
    this.vsLoading = vsLoading;
  }
}
