/*
 * Sends the user to the system screen for location sources, starting it from whatever Context the
 * opener was given.
 */
package com.velrimex.sleepspace.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings

/**
 * Opens the system location settings, where location (needed for Bluetooth scanning) is turned on.
 */
class LocationSettingsOpener(private val context: Context) {

    fun open() {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        // Starting an activity from a non-Activity context needs a new task, or startActivity
        // throws.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
