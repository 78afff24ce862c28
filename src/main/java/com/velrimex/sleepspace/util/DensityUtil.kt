/*
 * Converts dp to whole pixels using the app's display density.
 */
package com.velrimex.sleepspace.util

import com.velrimex.architecture.app.ApplicationHolder

object DensityUtil {
    private const val DISPLAY_NOTCH_STATUS = "display_notch_status"

    @JvmStatic
    fun dpToPx(dp: Float): Int {
        val scale = ApplicationHolder.application!!.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds the result: 10dp at density 2.75 gives 28.
        return (dp * scale + 0.5f).toInt()
    }

}
