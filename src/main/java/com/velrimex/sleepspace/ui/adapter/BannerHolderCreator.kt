/*
 * Supplies the banner with one holder per page. Each holder makes its ImageView in createView and
 * passes the page's URL to ImageLoader in onBind, so createView must run first.
 */
package com.velrimex.sleepspace.ui.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.ms.banner.holder.BannerViewHolder
import com.ms.banner.holder.HolderCreator
import com.velrimex.sleepspace.util.ImageLoader

/**
 * The home banner's pages: each page is an ImageView showing the banner's image URL.
 */
class BannerHolderCreator : HolderCreator<BannerHolderCreator.ImageHolder> {

    override fun createViewHolder(): ImageHolder = ImageHolder()

    class ImageHolder : BannerViewHolder<String> {
        private lateinit var imageView: ImageView

        override fun createView(context: Context): View {
            imageView = ImageView(context)
            // Fills the page and crops the overflow, so images of any ratio cover it.
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            return imageView
        }

        override fun onBind(context: Context, position: Int, data: String) {
            ImageLoader.getInstance().load(data, imageView)
        }
    }
}
