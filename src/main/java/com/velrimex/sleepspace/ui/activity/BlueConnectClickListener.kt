/*
 * Click handler that navigates to the blueConnect route; used for the WiFi row.
 */
package com.velrimex.sleepspace.ui.activity

import android.view.View
import com.velrimex.sleepspace.util.Router

internal object BlueConnectClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        Router.navigate("/app/blueConnect")
    }
}
