/*
 * Carries one video entry for data binding: name, cover, id and capacity text, a visibility
 * starting at View.GONE, and a check state kept in LiveData that starts false. The companion
 * supplies the imageThumb binding adapter, which loads the bound thumbnail into an ImageView with
 * rounded corners.
 */
package com.velrimex.sleepspace.bean

import android.view.View
import android.widget.ImageView

import androidx.databinding.BaseObservable
import androidx.databinding.BindingAdapter
import androidx.lifecycle.MutableLiveData

import com.velrimex.sleepspace.util.DensityUtil
import com.velrimex.sleepspace.util.ImageLoader

class VideoBean : BaseObservable() {

    var visibility = View.GONE
    var name: String? = null
    var coverUrl: String? = null
    var contentId: Int = 0
    var capacity: String? = null
    /**
     * Only this field is LiveData, so bound views can observe it; the others are plain vars.
     */
    var check = MutableLiveData(false)

    companion object {
        /**
         * 设置网络图片
         */
        @JvmStatic
        @BindingAdapter("imageThumb")
        fun loadImage(simpleImage: ImageView, thumb: String) {
            // Corners are rounded by DensityUtil.dpToPx(6f).
            ImageLoader.getInstance().loadRounded(thumb, simpleImage, DensityUtil.dpToPx(6f))
        }
    }
}
