/*
 * A data-binding model for a user's profile, login state, WeChat account details and device keys,
 * plus binding adapters that drive image views from it. Layouts bind a photo URL to "photoUrl",
 * which loads a rounded avatar or falls back to the placeholder head image. They bind an integer
 * to "userLevel", which shows the view only for levels 1 and 2 and selects the matching drawable
 * level. getData builds a blank profile with level 1.
 */
package com.velrimex.sleepspace.bean.db

import android.view.View
import android.widget.ImageView

import androidx.databinding.BaseObservable
import androidx.databinding.BindingAdapter

import com.velrimex.sleepspace.R
import com.velrimex.sleepspace.util.DensityUtil
import com.velrimex.sleepspace.util.ImageLoader

class SleepEntity : BaseObservable() {

    var id = 0

    var token: String = ""

    var isLogin: Boolean = false

    var loginInt = 0

    var nickName: String = ""

    var level: Int = 1

    var photoUrl = ""

    var sex = ""

    var age = ""

    var area = ""

    //微信
    var wCharNickName = ""
    var wCharPhoto: String = ""

    var accessToken = ""
    var openId = ""

    var deviceSecret = ""
    var productKey = ""
    var deviceId = ""

    companion object {


        @JvmStatic
        @BindingAdapter("photoUrl")
        fun loadImage(simpleImage: ImageView, url: String?) {
            //圆角处理
            url?.let {
                // Both a null URL and a blank one (empty or whitespace only) end with the
                // placeholder drawn plainly, with no rounding.
                if (url.isNotBlank()) {
                    // The 8dp corner radius is converted to pixels for the current screen density,
                    // and the placeholder head is passed in for the loader to use.
                    ImageLoader.getInstance().loadRounded(
                        url,
                        simpleImage,
                        DensityUtil.dpToPx(8f),
                        R.drawable.ic_placeholder_head
                    )
                } else {
                    ImageLoader.getInstance().load(R.drawable.ic_placeholder_head, simpleImage)
                }
            } ?: ImageLoader.getInstance().load(R.drawable.ic_placeholder_head, simpleImage)

        }

        //等级 1、2 显示对应图标，其它隐藏
        @JvmStatic
        @BindingAdapter("userLevel")
        fun levelImage(simpleImage: ImageView, level: Int?) {
            // Only levels 1 and 2 show the view; null, 0, negative and any value above 2 all hide
            // it with GONE, so it takes no layout space.
            if (level == null || level == 0) {
                simpleImage.visibility = View.GONE
            } else if (level == 1) {
                simpleImage.visibility = View.VISIBLE
                // The drawable's level is set to match the user's level, so a level-list drawable
                // can pick its image from it.
                simpleImage.drawable.setLevel(1)
            } else if (level == 2) {
                simpleImage.visibility = View.VISIBLE
                simpleImage.drawable.setLevel(2)
            } else {
                simpleImage.visibility = View.GONE
            }
        }

        /**
         * The returned entity keeps the defaults for id, token, login and device fields, so it
         * stands for an empty, logged-out profile.
         */
        fun getData(): SleepEntity {
            val sleepEntity = SleepEntity()
            sleepEntity.level = 1
            sleepEntity.photoUrl = ""
            sleepEntity.nickName = ""
            sleepEntity.sex = ""
            sleepEntity.area = ""
            sleepEntity.age = ""
            return sleepEntity
        }
    }
}
