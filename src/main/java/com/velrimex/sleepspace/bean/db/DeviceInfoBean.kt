/*
 * Holds one device card's data, mostly as nullable strings, with binding adapters that turn
 * status, battery power, image and text values into view styling. Offline handling spans both
 * halves: devicePower reads online to hide the battery, and isLine1 and isLine2 colour a dot and a
 * label by whether the bound status contains the offline marker. isLine3 treats power as a
 * fraction of one and draws it as a percent, so the negative value returned offline lands in its
 * no-power branch. The companion's data property builds a fresh placeholder on each read.
 */
package com.velrimex.sleepspace.bean.db

import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter

import com.velrimex.sleepspace.R
import com.velrimex.sleepspace.util.DensityUtil
import com.velrimex.sleepspace.util.ImageLoader
import com.velrimex.sleepspace.widget.BatteryView
import com.velrimex.sleepspace.widget.CustomTextView
import com.velrimex.architecture.app.StringUtils

class DeviceInfoBean {

    var vipLevel: String? = null
    var minimumSleepingTime: String? = null
    var deviceStatus: String? = null
    var deviceId: String? = null
    var mobile: String? = null
    var id = 0
    var icon: String? = null
    var nick: String? = null
    var isShow = 0
    var deviceImage: String? = null
    var averageSleepingTime: String? = null
    var sn: String? = null
    var sleepingTimes: String? = null
    var averageSleeping: String? = null
    var fastestSleeping: String? = null
    var sleepingVide: String? = null
    var online: String? = null
    var deviceName: String? = null
    var usageCount: String? = null
    var remainingCapacity: String? = null
    var sleepingVideo: Int = 0
    /**
     * Stored as the bare number; callers see it only through getDeviceCapacity, which adds the
     * unit.
     */
    private var deviceCapacity: String? = "0"
    fun setDeviceCapacity(deviceCapacity: String?) {
        this.deviceCapacity = deviceCapacity
    }

    /**
     * Appends the unit, so "32" gives "32G". The starting value, or none, gives "0G".
     */
    fun getDeviceCapacity(): String = (deviceCapacity ?: "0") + "G"

    // 不在线时返回负值，显示为无电量
    var devicePower: Float? = 0f
        get() {
            // A device not reported online (no status yet counts as offline) shows no power. The
            // stored value itself is kept.
            if (online?.contains("在线") != true) {
                // Traced through isLine3, -0.01 × 100 gives -1, which fails the > 0 test and draws
                // the grey full battery.
                return -0.01f
            }
            return field
        }
    var bindDeviceSize = 0


    companion object {

        @JvmStatic
        @BindingAdapter("isLine1")
        fun isDeviceLine1(simpleImage: ImageView, status: String?) {
            // The cast requires the view's background to be a GradientDrawable, or it throws
            // ClassCastException.
            val background = simpleImage.background as GradientDrawable
            // Any status without "离线", including an empty one, gets the online colour. No status
            // (no device card data yet) gets the offline colour.
            if (status != null && !status.contains("离线")) {
                background.setColor(ContextCompat.getColor(simpleImage.context, R.color.online_color))
            } else {
                background.setColor(ContextCompat.getColor(simpleImage.context, R.color.offline_color))
            }

        }

        @JvmStatic
        @BindingAdapter("deviceThumb")
        fun loadImage(simpleImage: ImageView, url: String?) {
            ImageLoader.getInstance().loadRounded(url, simpleImage, DensityUtil.dpToPx(6f))

        }

        @JvmStatic
        @BindingAdapter("isLine2")
        fun isDeviceLine2(text: TextView, status: String?) {
            // Same rule as isLine1 but applied to text colour, so a dot and a label bound to the
            // same status agree.
            if (status != null && !status.contains("离线")) {
                text.setTextColor(ContextCompat.getColor(text.context, R.color.online_color))
            } else {
                text.setTextColor(ContextCompat.getColor(text.context, R.color.offline_color))
            }

        }

        @JvmStatic
        @BindingAdapter("isLine3")
        fun isDeviceLine3(batteryView: BatteryView, power: Float?) {
            val batteryLevel: Int
            // Power is a fraction, so 0.85 becomes 85. toInt truncates, so 0.005 becomes 0 and
            // shows as no power, and null becomes -1.
            batteryLevel = if (power == null) -1 else (power * 100).toInt()
            if (batteryLevel > 0) {
                batteryView.setPower(batteryLevel)
                batteryView.setColor(ContextCompat.getColor(batteryView.context, R.color.online_color))
            } else {
                // Zero, negative and null levels all draw a full bar in the offline power colour
                // instead of an empty one.
                batteryView.setPower(100)
                batteryView.setColor(ContextCompat.getColor(batteryView.context, R.color.offline_power_color))
            }

        }

        @JvmStatic
        @BindingAdapter("deviceTextStyle")
        fun textStyle(text: CustomTextView, value: String?) {
            // Blank values show "0"; otherwise the value is shown unchanged, and the !! depends on
            // isBlank counting null as blank.
            text.setText(if (StringUtils.isBlank(value)) "0" else value!!)
        }

        @JvmStatic
        @BindingAdapter("deviceTextStyle2")
        fun textStyle2(text: CustomTextView, value: String?) {
            // With no value it shows "0min". The text and "min" both go to highlightText, and
            // SPANNABLE lets the view keep the spans it returns.
            text.setText(StringUtils.highlightText(if (StringUtils.isBlank(value)) "0min" else value!!, "min"), TextView.BufferType.SPANNABLE)
        }

        /**
         * A getter, not a stored value: each read builds a new placeholder with an empty nick and
         * zero bound devices, so changes made to one read never reach the next.
         */
        val data: DeviceInfoBean
            get() {
                var model = DeviceInfoBean()
                model.nick = ""
                model.bindDeviceSize = 0
                return model
            }
    }

}
