/*
 * Binds the shared activity frame's views to the fields of its base type and tracks whether a
 * rebind is pending. The public constructor maps the root's views into an array by id, the private
 * one casts each slot to its field, and executeBindings only forwards the rebind to stub layouts
 * that have already been inflated.
 */
package com.velrimex.architecture.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;
import com.velrimex.architecture.R;

public class ActivityBaseBindingImpl extends ActivityBaseBinding {
  private static final ViewDataBinding.IncludedLayouts includes=null;
  private static final SparseIntArray viewsWithIds=new SparseIntArray();
  /**
   * Starting at -1 sets every bit, so the binding counts as dirty from creation; invalidateAll
   * then narrows it to a single bit.
   */
  private long $mDirtyFlags = -1L;
  static {
    // Each id maps to its slot in the bindings array; slot 0 is left for the root.
    viewsWithIds.put(R.id.container, 1);
    viewsWithIds.put(R.id.vs_error_refresh, 2);
    viewsWithIds.put(R.id.vs_loading, 3);
    viewsWithIds.put(R.id.topbarBg, 4);
    viewsWithIds.put(R.id.topbar, 5);
  }
  public ActivityBaseBindingImpl( DataBindingComponent bindingComponent,  View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
  }
  private ActivityBaseBindingImpl( DataBindingComponent bindingComponent, View root,  Object[] bindings) {
    // Slots follow the id map, not field order: the top bar comes from slot 5 and its background
    // from slot 4.
    super(bindingComponent, root, 0, (QMUIWindowInsetLayout) bindings[0],(RelativeLayout) bindings[1],(QMUITopBar) bindings[5],(FrameLayout) bindings[4],new ViewStubProxy((ViewStub) bindings[2]),new ViewStubProxy((ViewStub) bindings[3]));
    this.windowInsetLayout.setTag(null);
    this.vsErrorRefresh.setContainingBinding(this);
    this.vsLoading.setContainingBinding(this);
    setRootTag(root);
    invalidateAll();
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
        $mDirtyFlags = 0x1L;
    }
    requestRebind();
  }
  
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
          if ($mDirtyFlags != 0) {
              return true;
          }
      }
    return false;
  }
  @Override
  public boolean setVariable(int variableId,  Object variable)  {
    return true;
  }
  @Override
  protected boolean onFieldChange(int localFieldId,  Object object,int fieldId) {
    return false;
  }
  
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = $mDirtyFlags;
        $mDirtyFlags = 0;
    }
    // A stub has a binding only after it is inflated, so uninflated stubs are skipped.
    if(vsErrorRefresh.getBinding() != null) {
        executeBindingsOn(vsErrorRefresh.getBinding());
    }
    if(vsLoading.getBinding() != null) {
        executeBindingsOn(vsLoading.getBinding());
    }
  }
}
