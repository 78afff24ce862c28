/*
 * Writes a VideoContentBean into one discover card. setFindData stores it, sets dirty bit 0x1 and
 * requests a rebind, and executeBindings loads the cover into the image and copies the name and
 * description into the two texts. The tag buttons type1 and type2 are only found by id and get
 * nothing from the bean. invalidateAll sets bit 0x2, which the 0x3 mask handles like a new bean.
 */
package com.velrimex.sleepspace.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.velrimex.sleepspace.R;
import com.velrimex.sleepspace.bean.VideoContentBean;

/**
 * Dirty bits: 0x1 findData, 0x2 invalidateAll. The cover goes through imageFind, which takes no
 * null URL.
 */
public class ItemFindLayoutBindingImpl extends ItemFindLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The tag buttons take slots 4 and 5; slots 0 to 3 (root, cover, name, description) are
        // found through layout tags.
        sViewsWithIds.put(R.id.type1, 4);
        sViewsWithIds.put(R.id.type2, 5);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final ImageView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;

    private long mDirtyFlags = -1L;

    public ItemFindLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots, indices 0 to 5, matching the highest index the private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ItemFindLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (QMUIRoundButton) bindings[4]
                , (QMUIRoundButton) bindings[5]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 23 is the one setFindData announces; other ids return false and leave the stored bean
        // alone.
        if (23 == variableId) {
            setFindData((VideoContentBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFindData(@Nullable VideoContentBean findData) {
        this.mFindData = findData;
        synchronized (this) {
            // OR-ing keeps any bit from invalidateAll; both bits lead to the same full write.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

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
        VideoContentBean findData = mFindData;
        String findDataCoverUrl = null;
        String findDataName = null;
        String findDataDescription = null;

        // Example: with flags 0x1 after setFindData, 0x1 & 0x3 is 1, so all three views are
        // written; with flags 0 nothing is written.
        if ((dirtyFlags & 0x3L) != 0) {
            if (findData != null) {
                // read findData.coverUrl
                findDataCoverUrl = findData.getCoverUrl();
                // read findData.name
                findDataName = findData.getName();
                // read findData.description
                findDataDescription = findData.getDescription();
            }
            // The cover is only loaded for a non-null URL, so a null bean or a missing URL leaves
            // whatever image the view already holds.
            if (findDataCoverUrl != null) {
                VideoContentBean.loadImage(this.mboundView1, findDataCoverUrl);
            }
            // The texts, unlike the cover, are written even when null, which empties them.
            TextViewBindingAdapter.setText(this.mboundView2, findDataName);
            TextViewBindingAdapter.setText(this.mboundView3, findDataDescription);
        }
    }

}
