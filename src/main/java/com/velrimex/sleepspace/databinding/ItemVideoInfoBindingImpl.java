/*
 * Keeps one video row in step with its VideoBean. A setter or a change to the observed check value
 * marks dirty bits and requests a rebind. executeBindings then takes those bits and runs only the
 * blocks they cover. The checkbox is two-way: the bean's LiveData drives its checked state, and
 * the inverse listener writes user toggles back into that same LiveData. All flag reads and writes
 * happen under the instance lock, so a change that arrives mid-pass is kept for the next pass.
 */
package com.velrimex.sleepspace.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.velrimex.sleepspace.bean.VideoBean;

/**
 * Binds one VideoBean: cover, name and capacity, the checkbox's visibility (shown in edit mode) and
 * its checked state both ways with videoBean.check. Dirty bits: 0x1 check, 0x2 videoBean, 0x4
 * invalidateAll.
 */
public class ItemVideoInfoBindingImpl extends ItemVideoInfoBinding {

    /**
     * No included layouts, and no view found by id alone. All five views carry binding tags in the
     * layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final ImageView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;

    // Writes the checkbox's state back into videoBean.check
    private InverseBindingListener checkboxAndroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs on every user toggle. If there is no bean, or its check LiveData is null, the
            // new state is dropped and only the view holds it.
            boolean checked = checkbox.isChecked();
            VideoBean videoBean = mVideoBean;
            if (videoBean != null && videoBean.getCheck() != null) {
                videoBean.getCheck().setValue(checked);
            }
        }
    };

    /**
     * Starts with every bit set. The constructor's invalidateAll then replaces this with 0x4,
     * which alone satisfies all three masks in executeBindings, so the first pass runs every
     * block.
     */
    private long mDirtyFlags = -1L;

    public ItemVideoInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the number of tagged views. It sizes the bindings array to indices 0 to 4: root,
        // checkbox, image and the two texts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ItemVideoInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 observed field: videoBean.check.
        super(bindingComponent, root, 1
                , (CheckBox) bindings[1]
        );
        // Clears the layout tag that mapBindings used to find each view, so the views no longer
        // carry it.
        this.checkbox.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        // Lets DataBindingUtil find this binding again from the root view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, since 0x4 already covers everything a full pass does.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means some block still has to run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other id returns false, telling the caller this layout has no such variable.
        if (6 == variableId) {
            setVideoBean((VideoBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Sets 0x2, which reruns the checked state and the texts but not the listener wiring, which
     * needs 0x4.
     */
    public void setVideoBean(@Nullable VideoBean videoBean) {
        this.mVideoBean = videoBean;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is videoBean.check; a new value rebinds the checkbox.
        if (localFieldId == 0 && fieldId == 0) {
            // Slot 0 is the only observed field. Returning true makes the base class schedule a
            // rebind that carries bit 0x1.
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the bits under the lock. Any change that lands during the pass sets
        // fresh bits and gets its own pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        VideoBean videoBean = mVideoBean;
        MutableLiveData<Boolean> videoBeanCheck = null;
        boolean videoBeanCheckValue = false;
        int videoBeanVisibility = 0;
        String videoBeanCoverUrl = null;
        String videoBeanName = null;
        String videoBeanCapacity = null;

        // Runs for any of the three bits. A lone check change, 0x1, runs only this block, because
        // 0x1 & 0x6 is 0 and the texts are left alone.
        if ((dirtyFlags & 0x7L) != 0) {
            if (videoBean != null) {
                // read videoBean.check
                videoBeanCheck = videoBean.getCheck();
            }
            // Observed only while the binding has a lifecycle owner.
            updateLiveDataRegistration(0, videoBeanCheck);
            // A LiveData that has no value yet unboxes to false, so the box shows unchecked.
            if (videoBeanCheck != null) {
                // read videoBean.check.getValue()
                videoBeanCheckValue = ViewDataBinding.safeUnbox(videoBeanCheck.getValue());
            }
            // The adapter only touches the view when the state differs. This keeps the inverse
            // listener from writing the same value back in a loop.
            CompoundButtonBindingAdapter.setChecked(this.checkbox, videoBeanCheckValue);
        }
        // A new bean sets 0x2, and 0x2 & 0x6 is 2, so cover, texts and visibility all refresh.
        if ((dirtyFlags & 0x6L) != 0) {
            if (videoBean != null) {
                // read videoBean.visibility
                videoBeanVisibility = videoBean.getVisibility();
                // read videoBean.coverUrl
                videoBeanCoverUrl = videoBean.getCoverUrl();
                // read videoBean.name
                videoBeanName = videoBean.getName();
                // read videoBean.capacity
                videoBeanCapacity = videoBean.getCapacity();
            }
            // With no bean, visibility stays 0, which equals View.VISIBLE.
            this.checkbox.setVisibility(videoBeanVisibility);
            // imageThumb takes no null URL, so a missing cover leaves the image as it is.
            if (videoBeanCoverUrl != null) {
                VideoBean.loadImage(this.mboundView2, videoBeanCoverUrl);
            }
            // A null name or capacity is passed on to the adapter as null.
            TextViewBindingAdapter.setText(this.mboundView3, videoBeanName);
            TextViewBindingAdapter.setText(this.mboundView4, videoBeanCapacity);
        }
        // Wired only on a full pass. The null first argument means no plain
        // OnCheckedChangeListener is attached, only the inverse listener.
        if ((dirtyFlags & 0x4L) != 0) {
            CompoundButtonBindingAdapter.setListeners(this.checkbox, (CompoundButton.OnCheckedChangeListener) null, checkboxAndroidCheckedAttrChanged);
        }
    }
}
