/*
 * Click handler that navigates to the videoManage route from the video row.
 */
package com.velrimex.sleepspace.ui.activity

import android.view.View
import com.velrimex.sleepspace.util.Router

internal object VideoManageClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        Router.navigate("/app/videoManage")
    }
}
