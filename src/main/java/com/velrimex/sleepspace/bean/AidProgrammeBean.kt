/*
 * Describes an aid programme as a Parcelable object, so it can be sent through a Parcel. It holds
 * an icon map and a list of past period entries, and each level writes and reads its own fields in
 * the same fixed order. A companion data-binding adapter loads image URLs into ImageViews.
 */
package com.velrimex.sleepspace.bean

import android.os.Parcel
import android.os.Parcelable
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.velrimex.sleepspace.util.ImageLoader

class AidProgrammeBean() : Parcelable {
    /***
     * 最后一期进度
     */
    var period = "0"

    var sleepLength: String? = null

    var contentId = 0

    var latestTime: String? = null

    var content: String? = null

    var currentPeriod: String? = null

    var iconMap: IconMapBean? = null

    var periodList: ArrayList<PeriodListBean>? = null

    var programName: String? = null

    var backgroundUrl: String? = null

    /**
     * Fields must be read in exactly the order writeToParcel writes them, starting with
     * backgroundUrl and programName; any mismatch shifts every later value.
     */
    constructor(parcel: Parcel) : this() {
        backgroundUrl = parcel.readString()
        programName = parcel.readString()
        iconMap = parcel.readParcelable(IconMapBean::class.java.classLoader)
        // This pairs with writeTypedList and rebuilds each entry through PeriodListBean.CREATOR; a
        // list written as null comes back as null.
        periodList = parcel.createTypedArrayList(PeriodListBean.CREATOR)
        // period is non-null, so a null string read here is turned into the text "null" by
        // toString().
        period = parcel.readString().toString()
        sleepLength = parcel.readString()
        contentId = parcel.readInt()
        latestTime = parcel.readString()
        content = parcel.readString()
        currentPeriod = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order here defines the layout that the Parcel constructor reads back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(backgroundUrl)
        parcel.writeString(programName)
        parcel.writeParcelable(iconMap, flags)
        parcel.writeTypedList(periodList)
        parcel.writeString(period)
        parcel.writeString(sleepLength)
        parcel.writeInt(contentId)
        parcel.writeString(latestTime)
        parcel.writeString(content)
        parcel.writeString(currentPeriod)
    }

    /**
     * Carries two optional icon strings, written and read as icon1 then icon2.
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
         * Naming the companion CREATOR gives the class the static CREATOR field that Parcel
         * lookups use, and that createTypedArrayList receives as PeriodListBean.CREATOR.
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

        var contentId = 0

        var latestTime: String? = null

        var content: String? = null

        /**
         * This uses the same field order as writeToParcel below; a null period becomes the text
         * "null", as in the outer class.
         */
        constructor(parcel: Parcel) : this() {
            period = parcel.readString().toString()
            sleepLength = parcel.readString()
            contentId = parcel.readInt()
            latestTime = parcel.readString()
            content = parcel.readString()
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(period)
            parcel.writeString(sleepLength)
            parcel.writeInt(contentId)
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

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AidProgrammeBean> = object : Parcelable.Creator<AidProgrammeBean> {
            override fun createFromParcel(parcel: Parcel): AidProgrammeBean {
                return AidProgrammeBean(parcel)
            }

            override fun newArray(size: Int): Array<AidProgrammeBean?> {
                return arrayOfNulls(size)
            }
        }

        /***
         * 加载图片
         * @param simpleImage
         * @param url
         */
        @JvmStatic
        @BindingAdapter("imageAi1")
        fun loadImage(simpleImage: ImageView, url: String?) {
            // Used by layouts with the imageAi1 attribute. url may be null and is passed through
            // unchanged.
            ImageLoader.getInstance().load(url, simpleImage)
        }
    }
}
