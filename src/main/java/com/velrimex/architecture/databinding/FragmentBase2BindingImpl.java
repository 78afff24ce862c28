/*
 * Binds the views of the bar-less fragment frame to the fields of its base type and tracks whether
 * a rebind is pending. The root's views are collected into a four-slot array by id, cast into the
 * fields, and a rebind only reaches stub layouts that are already inflated.
 */
package com.velrimex.architecture.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;
import com.velrimex.architecture.R;

public class FragmentBase2BindingImpl extends FragmentBase2Binding {
  private static final ViewDataBinding.IncludedLayouts includes=null;
  private static final SparseIntArray viewsWithIds=new SparseIntArray();
  /**
   * Starting at -1 marks the binding dirty from creation, before the constructor's invalidateAll.
   */
  private long $mDirtyFlags = -1L;
  static {
    viewsWithIds.put(R.id.container, 1);
    viewsWithIds.put(R.id.vs_error_refresh, 2);
    viewsWithIds.put(R.id.vs_loading, 3);
  }
  public FragmentBase2BindingImpl( DataBindingComponent bindingComponent,  View root) {
    // Four slots: the root at 0 plus the three ids mapped above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
  }
  private FragmentBase2BindingImpl( DataBindingComponent bindingComponent, View root,  Object[] bindings) {
    super(bindingComponent, root, 0, (QMUIWindowInsetLayout) bindings[0],(RelativeLayout) bindings[1],new ViewStubProxy((ViewStub) bindings[2]),new ViewStubProxy((ViewStub) bindings[3]));
    this.windowInsetLayout.setTag(null);
    this.vsErrorRefresh.setContainingBinding(this);
    this.vsLoading.setContainingBinding(this);
    setRootTag(root);
    invalidateAll();
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Any nonzero value makes hasPendingBindings report true until executeBindings clears it.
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
    // Every variable id is accepted and its value ignored.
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
    // Uninflated stubs have no binding, so nothing runs for them.
    if(vsErrorRefresh.getBinding() != null) {
        executeBindingsOn(vsErrorRefresh.getBinding());
    }
    if(vsLoading.getBinding() != null) {
        executeBindingsOn(vsLoading.getBinding());
    }
  }
}
