/*
 * Writes an AidProgrammeHistoryBean into the header. setAidProgramme stores it, sets dirty bit 0x1
 * and requests a rebind, and executeBindings passes the background URL to
 * AidProgrammeHistoryBean.loadImage for the image view and the program name to the text. With no
 * ids mapped, all three views, the root included, are located through their layout tags.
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

import com.velrimex.sleepspace.bean.AidProgrammeHistoryBean;

/**
 * Dirty bits: 0x1 aidProgramme, 0x2 invalidateAll. The picture goes through imageAi2.
 */
public class ItemAiTopBindingImpl extends ItemAiTopBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final ImageView mboundView1;
    @NonNull
    private final TextView mboundView2;

    private long mDirtyFlags = -1L;

    public ItemAiTopBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: root, image and text, at indices 0 to 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemAiTopBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No view arguments, because the parent declares none, so the image and text stay private
        // to this class.
        super(bindingComponent, root, 0
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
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
        // Only id 21, the one setAidProgramme announces, is accepted.
        if (21 == variableId) {
            setAidProgramme((AidProgrammeHistoryBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setAidProgramme(@Nullable AidProgrammeHistoryBean aidProgramme) {
        this.mAidProgramme = aidProgramme;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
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
        AidProgrammeHistoryBean aidProgramme = mAidProgramme;
        // Both values start null, so a null programme still reaches loadImage and setText, with
        // null arguments.
        String aidProgrammeBackgroundUrl = null;
        String aidProgrammeProgramName = null;

        // Example: right after construction the flags are 0x2, so if no programme has been set yet
        // the first pass calls loadImage with a null URL and leaves the title empty.
        if ((dirtyFlags & 0x3L) != 0) {
            if (aidProgramme != null) {
                // read aidProgramme.backgroundUrl
                aidProgrammeBackgroundUrl = aidProgramme.getBackgroundUrl();
                // read aidProgramme.programName
                aidProgrammeProgramName = aidProgramme.getProgramName();
            }
            // loadImage runs on every pass, whatever the URL.
            AidProgrammeHistoryBean.loadImage(this.mboundView1, aidProgrammeBackgroundUrl);
            TextViewBindingAdapter.setText(this.mboundView2, aidProgrammeProgramName);
        }
    }

}
