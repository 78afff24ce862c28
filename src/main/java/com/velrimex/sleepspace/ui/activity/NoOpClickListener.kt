/*
 * Empty click handler, so tapping the SN row does nothing.
 */
package com.velrimex.sleepspace.ui.activity

import android.view.View

internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(view: View?) {}
}
