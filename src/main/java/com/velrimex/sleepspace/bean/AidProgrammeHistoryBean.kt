/*
 * Parcelable model of a programme history: a name, a background URL, a pair of icons and a list of
 * periods, plus a data-binding adapter that loads images. Each class writes its fields in one
 * fixed order, and its Parcel constructor reads them back in the same order. The nested classes
 * expose CREATOR through a named companion object. The outer class uses a @JvmField property
 * instead, because its companion also holds loadImage.
 */
package com.velrimex.sleepspace.bean

import android.os.Parcel
import android.os.Parcelable
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.velrimex.sleepspace.util.ImageLoader

/***
 * AI疗法历史数据
 */
class AidProgrammeHistoryBean() : Parcelable {
    /**
     * Has the same parcel layout rules as AidProgrammeBean: reads must mirror writes field for
     * field.
     */
    var iconMap: IconMapBean? = null

    /**
     * Null until set; its elements are parcelled through PeriodListBean.CREATOR.
     */
    var periodList: ArrayList<PeriodListBean>? = null

    var programName: String? = null

    var backgroundUrl: String? = null

    /**
     * Parcelled last, after the period list.
     */
    var contentId = 0

    /**
     * This order must match writeToParcel. contentId is last here, unlike in AidProgrammeBean.
     */
    constructor(parcel: Parcel) : this() {
        // Parcel values carry no names, so a read out of order takes another field's bytes.
        backgroundUrl = parcel.readString()
        programName = parcel.readString()
        // The class loader lets readParcelable load IconMapBean; a null iconMap round-trips as
        // null.
        iconMap = parcel.readParcelable(IconMapBean::class.java.classLoader)
        // A null list, which writeTypedList writes as -1, reads back as null.
        periodList = parcel.createTypedArrayList(PeriodListBean.CREATOR)
        contentId = parcel.readInt()
    }

    /**
     * Returns 0 because nothing here holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(backgroundUrl)
        parcel.writeString(programName)
        parcel.writeParcelable(iconMap, flags)
        // writeTypedList writes the size, or -1 for a null list, then each element through its own
        // writeToParcel.
        parcel.writeTypedList(periodList)
        parcel.writeInt(contentId)
    }

    /**
     * A pair of icon URLs, parcelled as two strings with icon1 first.
     */
    class IconMapBean() : Parcelable {
        var icon1: String? = null

        var icon2: String? = null

        constructor(parcel: Parcel) : this() {
            icon1 = parcel.readString()
            icon2 = parcel.readString()
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(icon1)
            parcel.writeString(icon2)
        }

        /**
         * Naming the companion CREATOR makes Kotlin emit a static field with that name, which
         * Parcel looks up.
         */
        companion object CREATOR : Parcelable.Creator<IconMapBean> {
            override fun createFromParcel(parcel: Parcel): IconMapBean {
                return IconMapBean(parcel)
            }

            override fun newArray(size: Int): Array<IconMapBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    /***
     * 历史个节详情
     */
    class PeriodListBean() : Parcelable {
        /***
         * 最后一期进度
         */
        var period = "0"

        var sleepLength: String? = null

        /**
         * This class stores contentId as a String, while AidProgrammeBean.PeriodListBean stores it
         * as an Int. The two do not parcel alike.
         */
        var contentId = ""

        var latestTime: String? = null

        var content: String? = null

        constructor(parcel: Parcel) : this() {
            period = parcel.readString().toString()
            sleepLength = parcel.readString()
            // A null contentId or period reads back as the text "null", because of toString().
            contentId = parcel.readString().toString()
            latestTime = parcel.readString()
            content = parcel.readString()
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Same order as the Parcel constructor: period, sleepLength, contentId, latestTime,
         * content.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(period)
            parcel.writeString(sleepLength)
            parcel.writeString(contentId)
            parcel.writeString(latestTime)
            parcel.writeString(content)
        }

        companion object CREATOR : Parcelable.Creator<PeriodListBean> {
            override fun createFromParcel(parcel: Parcel): PeriodListBean {
                return PeriodListBean(parcel)
            }

            override fun newArray(size: Int): Array<PeriodListBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * JvmField is needed so Parcel finds a static CREATOR field.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AidProgrammeHistoryBean> = object : Parcelable.Creator<AidProgrammeHistoryBean> {
            override fun createFromParcel(parcel: Parcel): AidProgrammeHistoryBean {
                return AidProgrammeHistoryBean(parcel)
            }

            override fun newArray(size: Int): Array<AidProgrammeHistoryBean?> {
                return arrayOfNulls(size)
            }
        }

        /***
         * 历史图片
         * @param simpleImage
         * @param url
         */
        @JvmStatic
        @BindingAdapter("imageAi2")
        fun loadImage(simpleImage: ImageView, url: String?) {
            // Used by the imageAi2 attribute. A null URL is passed to ImageLoader as is.
            ImageLoader.getInstance().load(url, simpleImage)
        }
    }
}
