/*
 * Pages through a fixed list of prebuilt views. Each view is added to the container when its page
 * is created and removed when the page is destroyed.
 */
package com.velrimex.sleepspace.ui.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

class SplashPagerAdapter(viewData:List<View>):PagerAdapter(){
    private val pageViews: List<View> = viewData

    override fun getCount(): Int = pageViews.size

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // instantiateItem returns the view itself as the page key, so an equality check against
        // the view identifies the page.
        return view == obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = pageViews[position]
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(pageViews[position])
    }

}
