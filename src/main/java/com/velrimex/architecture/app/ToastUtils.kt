/*
 * The two entry points differ only in duration and both go through show, which uses the stored
 * application context and silently skips when none is set.
 */
package com.velrimex.architecture.app

import android.widget.Toast

/**
 * Shows a toast through the application context (ApplicationHolder); does nothing before
 * ApplicationHolder.init.
 */
object ToastUtils {
    fun showLong(message: CharSequence?) {
        show(message, Toast.LENGTH_LONG)
    }

    fun showShort(message: CharSequence?) {
        show(message, Toast.LENGTH_SHORT)
    }

    private fun show(message: CharSequence?, duration: Int) {
        val application = ApplicationHolder.application ?: return
        Toast.makeText(application, message, duration).show()
    }
}
