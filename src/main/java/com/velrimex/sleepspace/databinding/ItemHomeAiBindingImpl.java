/*
 * Binds one AidProgrammeBean to a list item's views: program name, period, current period, sleep
 * length, content text, latest time, a background image and two icons. setAidProgramme stores the
 * bean, sets bit 0x1 and asks for a rebind, while invalidateAll sets bit 0x2 to request a full
 * refresh. executeBindings later takes and clears those bits under the object's lock, reads the
 * bean's getters once, and pushes each value into its view. The dirty flag field is the state
 * shared between the setter and the binding pass, so every access to it is synchronized.
 */
package com.velrimex.sleepspace.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.velrimex.sleepspace.R;

public class ItemHomeAiBindingImpl extends ItemHomeAiBinding {

    private static final IncludedLayouts includes;
    /**
     * Maps the ids of views that carry no expression to slots 10 to 21 of the bindings array;
     * slots 0 to 9 hold the root and the bound views, which mapBindings locates without this map.
     */
    private static final SparseIntArray viewIdMap;
    private final LinearLayout rootLayout;
    private final TextView contentText;
    /**
     * Bit 0x1 means a new bean was set and bit 0x2 means a full refresh was requested;
     * executeBindings resets the field to 0 after taking it.
     */
    private long dirtyFlags = -1;

    static {
        // The item includes no other layouts, so mapBindings gets null for the includes.
        includes = null;

        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.refreshAi, 10);
        viewIdMap.put(R.id.deleteAi, 11);
        viewIdMap.put(R.id.textView3, 12);
        viewIdMap.put(R.id.view, 13);
        viewIdMap.put(R.id.textView4, 14);
        viewIdMap.put(R.id.recyclerView2, 15);
        viewIdMap.put(R.id.textView5, 16);
        viewIdMap.put(R.id.textView6, 17);
        viewIdMap.put(R.id.textView7, 18);
        viewIdMap.put(R.id.textView10, 19);
        viewIdMap.put(R.id.textView9, 20);
        viewIdMap.put(R.id.imageView2, 21);
    }

    public ItemHomeAiBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The bindings array is sized at 22 so that every index used, 0 through 21, has a slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, includes, viewIdMap));
    }

    private ItemHomeAiBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 as the local field count because nothing observable is watched here, which is
        // why onFieldChange returns false.
        super(bindingComponent, root, 0
                , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton) bindings[5]
                , (com.velrimex.sleepspace.widget.CustomTextView) bindings[6]
                , (com.velrimex.sleepspace.widget.CustomTextView) bindings[7]
                , (android.widget.ImageView) bindings[11]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.ImageView) bindings[21]
                , (androidx.recyclerview.widget.RecyclerView) bindings[15]
                , (android.widget.ImageView) bindings[10]
                , (com.velrimex.architecture.widget.image.SimpleImageView) bindings[2]
                , (com.velrimex.architecture.widget.image.SimpleImageView) bindings[3]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[19]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[14]
                , (android.widget.TextView) bindings[16]
                , (android.widget.TextView) bindings[17]
                , (android.widget.TextView) bindings[18]
                , (com.velrimex.sleepspace.widget.CustomTextView) bindings[8]
                , (android.widget.TextView) bindings[20]
                , (android.view.View) bindings[13]
        );
        // Clears the tags on each bound view once mapBindings has located them.
        this.currentPeriodText.setTag(null);
        this.periodText.setTag(null);
        this.sleepLengthText.setTag(null);
        this.backgroundImage.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentText = (android.widget.TextView) bindings[9];
        this.contentText.setTag(null);
        this.icon1Image.setTag(null);
        this.icon2Image.setTag(null);
        this.programNameText.setTag(null);
        this.latestTimeText.setTag(null);
        // invalidateAll runs last so the first pass fills every view, with null values if no bean
        // has been set yet.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending 0x1 is replaced; 0x2 alone still passes the
            // 0x3 mask in executeBindings, so the bean is re-read anyway.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero bit counts as pending work, read under the same lock the setters use.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 17 is the only variable this layout accepts and is the same id setAidProgramme
        // notifies; any other id returns false so the caller knows the variable does not belong
        // here.
        if (17 == variableId) {
            setAidProgramme((com.velrimex.sleepspace.bean.AidProgrammeBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setAidProgramme(com.velrimex.sleepspace.bean.AidProgrammeBean AidProgramme) {
        // Stores the reference as given, sets bit 0x1, notifies observers of property 17 and
        // schedules a rebind; a null bean is allowed and leads to null values on the next pass.
        this.mAidProgramme = AidProgramme;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshots and zeroes the field inside the lock, so a setter called while the views
            // are being updated sets a fresh bit and causes another pass instead of being wiped.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String aidProgrammePeriod = null;
        // The bean field is read once into a local so the whole pass works from a single bean even
        // if setAidProgramme runs meanwhile.
        com.velrimex.sleepspace.bean.AidProgrammeBean aidProgramme = mAidProgramme;
        java.lang.String aidProgrammeCurrentPeriod = null;
        java.lang.String aidProgrammeContent = null;
        java.lang.String backgroundImageUrl = null;
        java.lang.String iconMapIcon2 = null;
        java.lang.String aidProgrammeSleepLength = null;
        java.lang.String iconMapIcon1 = null;
        java.lang.String programName = null;
        com.velrimex.sleepspace.bean.AidProgrammeBean.IconMapBean aidProgrammeIconMap = null;
        java.lang.String latestTime = null;

        // 0x3 covers both bits: after a setter call 0x1 & 0x3 = 0x1, after invalidateAll 0x2 & 0x3
        // = 0x2, and either one enables the reads and the view updates.
        if ((dirtyFlags & 0x3L) != 0) {

            // With a null bean every local stays null, so the views below receive null text and
            // null image urls instead of the pass throwing.
            if (aidProgramme != null) {
                // read aidProgramme.period
                aidProgrammePeriod = aidProgramme.getPeriod();
                // read aidProgramme.content
                aidProgrammeContent = aidProgramme.getContent();
                // read aidProgramme.backgroundUrl
                backgroundImageUrl = aidProgramme.getBackgroundUrl();
                // read aidProgramme.programName
                programName = aidProgramme.getProgramName();
                // read aidProgramme.sleepLength
                aidProgrammeSleepLength = aidProgramme.getSleepLength();
                // read aidProgramme.iconMap
                aidProgrammeIconMap = aidProgramme.getIconMap();
                // read aidProgramme.latestTime
                latestTime = aidProgramme.getLatestTime();
                // read aidProgramme.currentPeriod
                aidProgrammeCurrentPeriod = aidProgramme.getCurrentPeriod();
            }


            // The icon map is checked on its own because a non-null bean may return a null map; in
            // that case both icon urls stay null.
            if (aidProgrammeIconMap != null) {
                // read aidProgramme.iconMap.icon2
                iconMapIcon2 = aidProgrammeIconMap.getIcon2();
                // read aidProgramme.iconMap.icon1
                iconMapIcon1 = aidProgrammeIconMap.getIcon1();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.currentPeriodText, aidProgrammeCurrentPeriod);
            TextViewBindingAdapter.setText(this.periodText, aidProgrammePeriod);
            TextViewBindingAdapter.setText(this.sleepLengthText, aidProgrammeSleepLength);
            // Images go through the bean's static loadImage helper, which gets the url string as
            // read, possibly null.
            com.velrimex.sleepspace.bean.AidProgrammeBean.loadImage(this.backgroundImage, backgroundImageUrl);
            TextViewBindingAdapter.setText(this.contentText, aidProgrammeContent);
            com.velrimex.sleepspace.bean.AidProgrammeBean.loadImage(this.icon1Image, iconMapIcon1);
            com.velrimex.sleepspace.bean.AidProgrammeBean.loadImage(this.icon2Image, iconMapIcon2);
            TextViewBindingAdapter.setText(this.programNameText, programName);
            TextViewBindingAdapter.setText(this.latestTimeText, latestTime);
        }
    }
    /* flag mapping
        flag 0 (0x1L): aidProgramme
        flag 1 (0x2L): null
    flag mapping end*/
}
