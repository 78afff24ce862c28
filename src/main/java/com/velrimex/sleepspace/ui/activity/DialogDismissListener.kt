/*
 * Empty click handler passed as the dismiss action of dialogs.
 */
package com.velrimex.sleepspace.ui.activity

import android.view.View

internal object DialogDismissListener : View.OnClickListener {
    override fun onClick(view: View?) {}
}
