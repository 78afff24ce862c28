/*
 * Pairs a text label with a drawable resource id and an optional show flag, and builds fixed lists
 * of such items. getData fills four items from string resources read through the given context.
 * getVipData returns eight items with literal labels. The imageMine binding adapter loads an
 * item's drawable id into an ImageView through ImageLoader.
 */
package com.velrimex.sleepspace.bean

import android.content.Context
import android.widget.ImageView

import androidx.databinding.BindingAdapter

import com.velrimex.sleepspace.R
import com.velrimex.sleepspace.util.ImageLoader

@SuppressWarnings("all")
open class MineGridBean {

    var text: String? = null
    var image: Int = 0
    /**
     * Nullable and false by default; only the three-argument constructor sets it.
     */
    var show: Boolean? = false

    constructor() {}

    constructor(text: String, image: Int) {
        this.text = text
        this.image = image
    }

    constructor(text: String, image: Int, show:Boolean) {
        this.text = text
        this.image = image
        this.show = show
    }

    /**
     * Builds a new list on each call in a fixed order: sleep report, VIP center, sleep scale,
     * share with friend. Labels come from the context's string resources, so they follow its
     * locale, and show stays false on every item.
     */
    open fun getData(type: Int, context: Context): List<MineGridBean> {
        val list: MutableList<MineGridBean> = ArrayList()
        val resources = context.resources
        val SleepReport = MineGridBean(resources.getString(R.string.SleepReport), R.drawable.ic_sleep_report)
        val Vip = MineGridBean(resources.getString(R.string.VipCenter), R.drawable.ic_vip_center)
        val sleepScale = MineGridBean(resources.getString(R.string.SleepScale), R.drawable.ic_sleep_scale)
        val wechatInvite = MineGridBean(resources.getString(R.string.shareFriend), R.drawable.ic_wechat)
        list.add(SleepReport)
        list.add(Vip)
        list.add(sleepScale)
        list.add(wechatInvite)

        return list
    }

    /**
     * Returns eight items with hard-coded labels and privilege icons 1 to 8, in that order, and
     * needs no context.
     */
    open fun getVipData(): List<MineGridBean> {
        val list: MutableList<MineGridBean> = ArrayList()
        list.add(MineGridBean("超清画质", R.drawable.ic_vip_privilege1))
        list.add(MineGridBean("全部免费", R.drawable.ic_vip_privilege2))
        list.add(MineGridBean("高级功能", R.drawable.ic_vip_privilege3))
        list.add(MineGridBean("专属标识", R.drawable.ic_vip_privilege4))
        list.add(MineGridBean("脑波监测", R.drawable.ic_vip_privilege5))
        list.add(MineGridBean("综合报告", R.drawable.ic_vip_privilege6))
        list.add(MineGridBean("手机监测", R.drawable.ic_vip_privilege7))
        list.add(MineGridBean("专属标识", R.drawable.ic_vip_privilege8))

        return list
    }

    companion object {
        @JvmStatic
        @BindingAdapter("imageMine")
        fun loadImage(simpleImage: ImageView, imageRes: Int) {
            ImageLoader.getInstance().load(imageRes, simpleImage)
        }
    }

}
