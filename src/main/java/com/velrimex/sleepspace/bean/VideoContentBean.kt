/*
 * Models one video content item with cover, id, name, level, description and a list of coloured
 * flags. The imageFind adapter loads a URL into an ImageView through ImageLoader, without
 * rounding.
 */
package com.velrimex.sleepspace.bean

import android.widget.ImageView

import androidx.databinding.BindingAdapter

import com.velrimex.sleepspace.util.ImageLoader

class VideoContentBean {

    var coverUrl: String? = null
    var id: Int = 0
    var name: String? = null
    var level: Int = 0
    var flag: List<FlagBean>? =null
    var description: String? = null

    /**
     * Each flag pairs a display name with a colour string; both may be null.
     */
    class FlagBean {
        var flag_name: String? = null
        var flag_colour: String? = null
    }


    companion object {
        @JvmStatic
        @BindingAdapter("imageFind")
        fun loadImage(simpleImage: ImageView, thumb: String) {
            ImageLoader.getInstance().load(thumb, simpleImage)
        }
    }
}
