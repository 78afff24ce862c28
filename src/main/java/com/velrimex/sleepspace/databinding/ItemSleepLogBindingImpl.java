/*
 * Binds a SleepTrendsBean to a trend row, putting its state into an untagged-field text view and
 * its time into timeText. setTrendsBean sets a dirty bit under the instance lock and requests a
 * rebind, and executeBindings takes and clears the bits, then writes both texts together. No local
 * fields are observed, so the bean must be set again for changes inside it to show.
 */
package com.velrimex.sleepspace.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.velrimex.sleepspace.R;

public class ItemSleepLogBindingImpl extends ItemSleepLogBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views with these ids go to slots 3 to 5; slots 0 to 2 hold the tagged root, timeText and
        // the state text view.
        sViewsWithIds.put(R.id.left, 3);
        sViewsWithIds.put(R.id.trends, 4);
        sViewsWithIds.put(R.id.dataPoint, 5);
    }
    private final android.widget.RelativeLayout mboundView0;
    /**
     * The state text view has no public field and is reachable only through this binding.
     */
    private final android.widget.TextView mboundView2;

    public ItemSleepLogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemSleepLogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is zero, so onFieldChange is never given an observed object to
        // handle.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[5]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.timeText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 alone matches the 0x3 mask, so the first pass writes both texts.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 22 is accepted; any other id returns false and stores nothing.
        if (22 == variableId) {
            setTrendsBean((com.velrimex.sleepspace.bean.SleepTrendsBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTrendsBean(com.velrimex.sleepspace.bean.SleepTrendsBean TrendsBean) {
        this.mTrendsBean = TrendsBean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock keeps a setter call made during binding for the next pass.
            mDirtyFlags = 0;
        }
        com.velrimex.sleepspace.bean.SleepTrendsBean trendsBean = mTrendsBean;
        java.lang.String trendsBeanState = null;
        java.lang.String trendsBeanTime = null;

        // A null bean leaves both the state and time null, and both views receive null text.
        if ((dirtyFlags & 0x3L) != 0) {

                if (trendsBean != null) {
                    // read trendsBean.state
                    trendsBeanState = trendsBean.getState();
                    // read trendsBean.time
                    trendsBeanTime = trendsBean.getTime();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, trendsBeanState);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, trendsBeanTime);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): trendsBean
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
