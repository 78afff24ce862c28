/*
 * Turns the status bar into a translucent black overlay for one screen and keeps that screen's top
 * bar clear of it.
 */
package com.velrimex.sleepspace.util

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

object StatusBarHelper {

    /**
     * Lays the screen out under the status bar, tints the bar black at alpha (0 to 1), and moves
     * topBar down by the bar's height so it sits just below it.
     */
    @JvmStatic
    fun setTopBar(activity: Activity, topBar: View, alpha: Float) {
        val window = activity.window
        // Without this flag the window ignores statusBarColor.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // alpha 0.5 gives 127, a half-transparent black; 0 makes the bar fully clear.
        window.statusBarColor = Color.argb((alpha * 255).toInt(), 0, 0, 0)
        // The content now starts under the bar, which is why topBar is moved down below.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        val params = topBar.layoutParams as ViewGroup.MarginLayoutParams
        // Adds to the margin rather than setting it, so a second call on the same topBar pushes it
        // down twice.
        params.topMargin += QMUIStatusBarHelper.getStatusbarHeight(activity)
        topBar.layoutParams = params
    }
}
