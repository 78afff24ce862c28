/*
 * Binds a UserInfoBean and a SleepEntity to a header row. The entity's login count decides whether
 * the nameText and right views or the other text view are shown, and the user bean supplies the
 * name, icon and VIP-level image. Each setter stores its value, sets a dirty bit under the
 * instance lock and requests a rebind. executeBindings later takes and clears those bits and
 * writes only the views tied to the changed inputs. Only the SleepEntity is observed, so changes
 * inside it mark the row dirty through onFieldChange, while a changed UserInfoBean appears only
 * after setUserInfo is called again.
 */
package com.velrimex.sleepspace.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public class ItemMyTopBindingImpl extends ItemMyTopBinding {

    /**
     * Both tables are null: there are no included layouts and no views found only by id, so every
     * view in the bindings array is located through its binding tag.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    private final android.widget.RelativeLayout mboundView0;
    private final android.widget.TextView mboundView2;

    public ItemMyTopBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the view tree and fills a six-slot array, with the root RelativeLayout
        // in slot 0 and the other tagged views in slots 1 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemMyTopBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot is reserved, and setSleepEntity uses it as slot 0 to observe the
        // entity.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (com.velrimex.architecture.widget.image.SimpleImageView) bindings[1]
            , (com.velrimex.architecture.widget.image.SimpleImageView) bindings[4]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clearing the binding tags after mapping leaves the views' tags free for other use.
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.nameText.setTag(null);
        this.right.setTag(null);
        this.mainBackground.setTag(null);
        this.userVipImage.setTag(null);
        // Records this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // The field initializer sets mDirtyFlags to all ones, and this call replaces that with
        // just the invalidate-all bit before the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned, not OR-ed: 0x4 alone matches both the 0x5 and 0x6 masks in
                // executeBindings, so every view is rewritten.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any setter or invalidation until executeBindings clears the bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only ids 8 and 9 are accepted; any other id returns false and changes no state.
        if (8 == variableId) {
            setUserInfo((com.velrimex.sleepspace.bean.db.UserInfoBean) variable);
        }
        else if (9 == variableId) {
            setSleepEntity((com.velrimex.sleepspace.bean.db.SleepEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUserInfo(com.velrimex.sleepspace.bean.db.UserInfoBean UserInfo) {
        // No updateRegistration here, so mutations inside the same UserInfoBean do not trigger a
        // rebind.
        this.mUserInfo = UserInfo;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setSleepEntity(com.velrimex.sleepspace.bean.db.SleepEntity SleepEntity) {
        // Registers the entity as observed local field 0, replacing the observer on any earlier
        // entity, so its property changes reach onFieldChange.
        updateRegistration(0, SleepEntity);
        this.mSleepEntity = SleepEntity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only slot, which is the SleepEntity registered by setSleepEntity.
        switch (localFieldId) {
            case 0 :
                return onChangeSleepEntity((com.velrimex.sleepspace.bean.db.SleepEntity) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSleepEntity(com.velrimex.sleepspace.bean.db.SleepEntity SleepEntity, int fieldId) {
        // Only field id 0 marks the entity dirty; any other id returns false and requests no
        // rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared under the lock, so a setter called during binding
            // sets fresh bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer userInfoVipLevel = null;
        java.lang.String userInfoIcon = null;
        java.lang.String userInfoNick = null;
        boolean sleepEntityLoggedIn = false;
        int userViewsVisibility = 0;
        int mboundView2Visibility = 0;
        com.velrimex.sleepspace.bean.db.SleepEntity sleepEntity = mSleepEntity;
        com.velrimex.sleepspace.bean.db.UserInfoBean userInfo = mUserInfo;

        // 0x6 means userInfo changed or everything was invalidated; with a null userInfo, the
        // nick, icon and level stay null and are still written out.
        if ((dirtyFlags & 0x6L) != 0) {

                if (userInfo != null) {
                    // read userInfo.vipLevel
                    userInfoVipLevel = userInfo.getVipLevel();
                    // read userInfo.nick
                    userInfoNick = userInfo.getNick();
                    // read userInfo.icon
                    userInfoIcon = userInfo.getIcon();
                }
        }
        // 0x5 means the entity changed or everything was invalidated; a null entity counts as
        // loginInt 0, so the row shows the logged-out state.
        if ((dirtyFlags & 0x5L) != 0) {

                // read sleepEntity.loginInt > 0
                sleepEntityLoggedIn = (sleepEntity != null ? sleepEntity.getLoginInt() : 0) > 0;
            if ((dirtyFlags & 0x5L) != 0) {
                if (sleepEntityLoggedIn) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }

                // logged in: show the user's views and hide the other text
                userViewsVisibility = sleepEntityLoggedIn ? android.view.View.VISIBLE : android.view.View.GONE;
                mboundView2Visibility = sleepEntityLoggedIn ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        if ((dirtyFlags & 0x5L) != 0) {

                // Example: loginInt 2 makes nameText and right VISIBLE and mboundView2 GONE.
                // loginInt 0 or a null entity does the reverse.
                this.mboundView2.setVisibility(mboundView2Visibility);
                this.nameText.setVisibility(userViewsVisibility);
                this.right.setVisibility(userViewsVisibility);
        }
        // Runs on the same 0x6 condition that read the user values, so these three views change
        // only when the user bean or a full invalidation does.
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, userInfoNick);
            com.velrimex.sleepspace.bean.db.SleepEntity.loadImage(this.mainBackground, userInfoIcon);
            com.velrimex.sleepspace.bean.db.SleepEntity.levelImage(this.userVipImage, userInfoVipLevel);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): sleepEntity
        flag 1 (0x2L): userInfo
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
