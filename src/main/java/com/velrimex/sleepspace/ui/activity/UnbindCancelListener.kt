/*
 * Empty click handler used as the unbind dialog's cancel action.
 */
package com.velrimex.sleepspace.ui.activity

import android.view.View

internal object UnbindCancelListener : View.OnClickListener {
    override fun onClick(view: View?) {}
}
