/*
 * Holds one process-wide Application reference, which stays null until init is called.
 */
package com.velrimex.architecture.app

import android.app.Application

open class ApplicationHolder {
    companion object {
        var application: Application? = null

        fun init(context: Application) {
            application = context
        }
    }
}
