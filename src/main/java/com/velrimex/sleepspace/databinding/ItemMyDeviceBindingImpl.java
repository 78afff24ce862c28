/*
 * Fills a device card from a DeviceInfoBean: name, online status, capacity, usage and sleep
 * statistics, device image, connection icon, battery level and the visibility of two sections.
 * setDeviceInfo sets bit 0x2, a change reported by the included add-devices binding sets bit 0x1,
 * and invalidateAll sets bit 0x4 and refreshes the child. executeBindings takes and clears those
 * bits under the lock, reads the bean only when bit 0x2 or 0x4 is present, and pushes values
 * through TextViewBindingAdapter and the bean's static helpers. It then runs the child's pass
 * whatever bits were set. Lifecycle owner and pending-work checks are forwarded to the child as
 * well.
 */
package com.velrimex.sleepspace.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.velrimex.architecture.widget.image.SimpleImageView;
import com.velrimex.sleepspace.R;
import com.velrimex.sleepspace.widget.BatteryView;

public class ItemMyDeviceBindingImpl extends ItemMyDeviceBinding {

    private static final IncludedLayouts includes;
    private static final SparseIntArray viewIdMap;
    private final RelativeLayout rootLayout;
    private final SimpleImageView deviceImage;
    private final ImageView deviceLine1Icon;
    private final BatteryView batteryView;
    private long dirtyFlags = -1;

    static {
        // Eighteen slots: root at 0, the item_add_devices include in slot 13, slots 14 to 17 found
        // by id, and slots 1 to 12 for the views the pass writes to.
        includes = new IncludedLayouts(18);
        includes.setIncludes(0, new String[]{"item_add_devices"}, new int[]{13}, new int[]{R.layout.item_add_devices});
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.myVideo, 14);
        viewIdMap.put(R.id.devicesOperation, 15);
        viewIdMap.put(R.id.device_power, 16);
        viewIdMap.put(R.id.device_refresh, 17);
    }

    public ItemMyDeviceBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, includes, viewIdMap));
    }

    private ItemMyDeviceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: the included binding, watched as field 0 so its change reports reach
        // onFieldChange.
        super(bindingComponent, root, 1
                , (com.velrimex.sleepspace.databinding.ItemAddDevicesBinding) bindings[13]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[4]
                , (com.velrimex.architecture.widget.image.SimpleImageView) bindings[16]
                , (com.velrimex.architecture.widget.image.SimpleImageView) bindings[17]
                , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton) bindings[5]
                , (com.velrimex.sleepspace.widget.CustomTextView) bindings[9]
                , (com.velrimex.sleepspace.widget.CustomTextView) bindings[10]
                , (com.velrimex.sleepspace.widget.CustomTextView) bindings[11]
                , (com.velrimex.sleepspace.widget.CustomTextView) bindings[12]
                , (android.widget.LinearLayout) bindings[15]
                , (android.widget.LinearLayout) bindings[14]
                , (android.widget.RelativeLayout) bindings[1]
                , (com.velrimex.sleepspace.widget.ShadowFrameLayout) bindings[2]
        );
        // Clears the tags of the views the pass writes to, once mapBindings has located them.
        this.deviceStatus.setTag(null);
        this.deviceName.setTag(null);
        this.deviceSize.setTag(null);
        this.usageCountText.setTag(null);
        this.minimumSleepingTimeText.setTag(null);
        this.averageSleepingTimeText.setTag(null);
        this.sleepingVideoText.setTag(null);
        // Root, device image, connection icon and battery view are kept as private fields because
        // only this class's pass writes to them.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.deviceImage = (com.velrimex.architecture.widget.image.SimpleImageView) bindings[3];
        this.deviceImage.setTag(null);
        this.deviceLine1Icon = (android.widget.ImageView) bindings[6];
        this.deviceLine1Icon.setTag(null);
        this.batteryView = (com.velrimex.sleepspace.widget.BatteryView) bindings[8];
        this.batteryView.setTag(null);
        this.top.setTag(null);
        this.bindDeviceLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x4 alone passes the 0x6 mask, so a full refresh re-reads the bean even if
            // setDeviceInfo was never called.
            dirtyFlags = 0x4L;
        }
        addLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Work pending in the child also counts, since this binding's pass runs it.
        if (addLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 4 is the only variable accepted and the same id setDeviceInfo notifies; any other id
        // returns false.
        if (4 == variableId) {
            setDeviceInfo((com.velrimex.sleepspace.bean.db.DeviceInfoBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setDeviceInfo(com.velrimex.sleepspace.bean.db.DeviceInfoBean DeviceInfo) {
        this.mDeviceInfo = DeviceInfo;
        synchronized (this) {
            // Bit 0x2 is ORed into whatever is pending, so a pass already due for the child also
            // re-reads the bean.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The child follows the same lifecycle owner as this card.
        addLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeItemAddDevices((com.velrimex.sleepspace.databinding.ItemAddDevicesBinding) object, fieldId);
        }
        return false;
    }

    /**
     * Only field id 0 marks bit 0x1; that bit lies outside the 0x6 mask, so such a change reruns
     * the child alone and leaves this card's own views as they are.
     */
    private boolean onChangeItemAddDevices(ItemAddDevicesBinding ItemAddDevices, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshots and zeroes the field under the lock, so a setter called during the pass
            // sets a fresh bit and causes another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String deviceInfoOnline = null;
        java.lang.String deviceInfoDeviceCapacity = null;
        // Read once so the whole pass works from one bean even if setDeviceInfo runs meanwhile.
        com.velrimex.sleepspace.bean.db.DeviceInfoBean deviceInfo = mDeviceInfo;
        java.lang.String deviceInfoDeviceName = null;
        java.lang.String deviceInfoMinimumSleepingTime = null;
        java.lang.String deviceInfoUsageCount = null;
        java.lang.String deviceInfoSleepingVide = null;
        java.lang.String deviceInfoAverageSleepingTime = null;
        java.lang.Float deviceInfoDevicePower = null;
        java.lang.String deviceInfoDeviceImage = null;
        // The int locals start at 0, so with a null bean both sections end up GONE while every
        // string and the power value stay null.
        int deviceInfoShow = 0;
        int deviceInfoBindDeviceSize = 0;
        int showVisibility = 0;
        int bindDeviceVisibility = 0;

        // Example: after only a child change dirtyFlags is 0x1, and 0x1 & 0x6 = 0, so no getters
        // run and none of this card's views are touched.
        if ((dirtyFlags & 0x6L) != 0) {

            if (deviceInfo != null) {
                // read deviceInfo.deviceName
                deviceInfoDeviceName = deviceInfo.getDeviceName();
                // read deviceInfo.minimumSleepingTime
                deviceInfoMinimumSleepingTime = deviceInfo.getMinimumSleepingTime();
                // read deviceInfo.sleepingVide
                deviceInfoSleepingVide = deviceInfo.getSleepingVide();
                // read deviceInfo.averageSleepingTime
                deviceInfoAverageSleepingTime = deviceInfo.getAverageSleepingTime();
                // read deviceInfo.show
                deviceInfoShow = deviceInfo.isShow();
                // read deviceInfo.deviceImage
                deviceInfoDeviceImage = deviceInfo.getDeviceImage();
                // read deviceInfo.deviceCapacity
                deviceInfoDeviceCapacity = deviceInfo.getDeviceCapacity();
                // read deviceInfo.devicePower
                deviceInfoDevicePower = deviceInfo.getDevicePower();
                // read deviceInfo.bindDeviceSize
                deviceInfoBindDeviceSize = deviceInfo.getBindDeviceSize();
                // read deviceInfo.usageCount
                deviceInfoUsageCount = deviceInfo.getUsageCount();
                // read deviceInfo.online
                deviceInfoOnline = deviceInfo.getOnline();
            }

            // For example a show value of 1 gives true and a bindDeviceSize of 0 gives false,
            // which below become VISIBLE for top and GONE for bindDeviceLayout.
            boolean deviceInfoShowPositive = deviceInfoShow > 0;
            boolean deviceInfoBindDeviceSizePositive = deviceInfoBindDeviceSize > 0;
            if ((dirtyFlags & 0x6L) != 0) {
                if (deviceInfoShowPositive) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (deviceInfoBindDeviceSizePositive) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
            // shown only when the value is greater than zero
            bindDeviceVisibility = deviceInfoBindDeviceSizePositive ? View.VISIBLE : View.GONE;
            showVisibility = deviceInfoShowPositive ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The online string is handed to deviceStatus twice, first through isDeviceLine2 and
            // then as its text; isDeviceLine1 uses the same string for the connection icon.
            com.velrimex.sleepspace.bean.db.DeviceInfoBean.isDeviceLine2(this.deviceStatus, deviceInfoOnline);
            TextViewBindingAdapter.setText(this.deviceStatus, deviceInfoOnline);
            TextViewBindingAdapter.setText(this.deviceName, deviceInfoDeviceName);
            TextViewBindingAdapter.setText(this.deviceSize, deviceInfoDeviceCapacity);
            // Usage count and video values go through textStyle and the two sleeping times through
            // textStyle2; each helper gets the raw string, null when there is no bean.
            com.velrimex.sleepspace.bean.db.DeviceInfoBean.textStyle(this.usageCountText, deviceInfoUsageCount);
            com.velrimex.sleepspace.bean.db.DeviceInfoBean.textStyle2(this.minimumSleepingTimeText, deviceInfoMinimumSleepingTime);
            com.velrimex.sleepspace.bean.db.DeviceInfoBean.textStyle2(this.averageSleepingTimeText, deviceInfoAverageSleepingTime);
            com.velrimex.sleepspace.bean.db.DeviceInfoBean.textStyle(this.sleepingVideoText, deviceInfoSleepingVide);
            com.velrimex.sleepspace.bean.db.DeviceInfoBean.loadImage(this.deviceImage, deviceInfoDeviceImage);
            com.velrimex.sleepspace.bean.db.DeviceInfoBean.isDeviceLine1(this.deviceLine1Icon, deviceInfoOnline);
            // The battery level travels as a boxed Float, so a null bean passes null to
            // isDeviceLine3.
            com.velrimex.sleepspace.bean.db.DeviceInfoBean.isDeviceLine3(this.batteryView, deviceInfoDevicePower);
            // Applies the visibilities computed above; with no bean both sections are GONE.
            this.top.setVisibility(showVisibility);
            this.bindDeviceLayout.setVisibility(bindDeviceVisibility);
        }
        // Sits outside the mask check, so the included add-devices layout gets its pass on every
        // call, including when only bit 0x1 was set.
        executeBindingsOn(addLayout);
    }
}
