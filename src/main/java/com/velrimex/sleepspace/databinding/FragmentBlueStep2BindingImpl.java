/*
 * Binds the step 2 layout, whose two children come from included layouts rather than from views
 * found by id. mapBindings turns the includes into binding objects in slots 1 and 2, and the
 * private constructor passes them to the superclass, which registers them as contained. Every
 * whole-tree operation then fans out: invalidateAll, hasPendingBindings and setLifecycleOwner
 * handle this binding first and then each child. executeBindings clears this binding's flag and
 * then runs the children's passes.
 */
package com.velrimex.sleepspace.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.velrimex.sleepspace.R;

/**
 * No variables: the two included panels are bound with this binding.
 */
public class FragmentBlueStep2BindingImpl extends FragmentBlueStep2Binding {

    /**
     * The 3 is the size of the slot table (root plus two includes). setIncludes below marks the
     * included layouts that sit inside view 0 and assigns them to slots 1 and 2.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(3);
    /**
     * No view is found by id alone; both children come in as includes, so the id map stays null.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    static {
        // The three arrays run in parallel: fragment_blue_connect goes to slot 1 and
        // fragment_wifi_connect to slot 2, each with its layout resource. Reordering one array
        // without the others would cast the wrong binding in the constructor.
        sIncludes.setIncludes(0, new String[]{"fragment_blue_connect", "fragment_wifi_connect"}, new int[]{1, 2}, new int[]{R.layout.fragment_blue_connect, R.layout.fragment_wifi_connect});
    }

    @NonNull
    private final LinearLayout mboundView0;

    private long mDirtyFlags = -1L;

    public FragmentBlueStep2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots, matching the size given to IncludedLayouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private FragmentBlueStep2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (FragmentBlueConnectBinding) bindings[1]
                , (FragmentWifiConnectBinding) bindings[2]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // The children are marked dirty too, so a full invalidation reaches the Bluetooth and
        // Wi-Fi panels as well.
        fragmentBlue.invalidateAll();
        fragmentWifi.invalidateAll();
        // Because the children have this binding as their container, this single requestRebind
        // covers all three.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The children are checked after this binding's own flag, so a pending pass in either
        // panel still makes the whole step report pending.
        if (fragmentBlue.hasPendingBindings()) {
            return true;
        }
        if (fragmentWifi.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // There are no variables, so every id is accepted and ignored.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed on to both children, so each included panel uses the same lifecycle owner as this
        // binding.
        fragmentBlue.setLifecycleOwner(lifecycleOwner);
        fragmentWifi.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * No observed fields (count 0), so a change never requests a rebind here; the children handle
     * their own.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // executeBindingsOn runs a child's pending pass from within this one, so both panels are
        // updated in the same pass as their container.
        executeBindingsOn(fragmentBlue);
        executeBindingsOn(fragmentWifi);
    }

}
