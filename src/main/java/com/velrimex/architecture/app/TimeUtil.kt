/*
 * Formats epoch millis as a two-digit day of the month, using the device's default time zone and
 * locale.
 */
package com.velrimex.architecture.app

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtil {
    /**
     * A date (epoch millis) as its day of the month, two digits, e.g. "05".
     */
    fun formatDayOfMonth(time: Long): String {
        return SimpleDateFormat("dd", Locale.getDefault()).format(Date(time))
    }
}
