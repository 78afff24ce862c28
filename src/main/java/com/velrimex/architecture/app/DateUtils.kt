/*
 * Converts epoch times to clock text, and clock text to durations and dial angles. Every string
 * input is parsed by secondsOfDay, which treats anything unreadable as midnight.
 */
package com.velrimex.architecture.app

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Times of day in reports are "HH:mm" or "HH:mm:ss" (a leading date is ignored); a span from one
 * to the next runs forward and may pass midnight.
 */
object DateUtils {

    /**
     * A moment (epoch millis) as its time of day, "HH:mm".
     */
    fun formatTime(time: Long): String {
        return SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(time))
    }

    /**
     * Minutes from start to stop, e.g. "23:30" to "07:00" gives 450.
     */
    fun getDurationBreakdown(start: String?, stop: String?): Int {
        return (getTimeDifference(start, stop) / 60_000).toInt()
    }

    /**
     * Milliseconds from start to stop.
     */
    fun getTimeDifference(start: String?, stop: String?): Long {
        // Adding a day before the modulo keeps the result between 0 and one second under a day;
        // equal times give 0.
        val seconds = (secondsOfDay(stop) - secondsOfDay(start) + SECONDS_PER_DAY) % SECONDS_PER_DAY
        return seconds * 1000L
    }

    /**
     * Where a time of day falls on a 12-hour clock face, in degrees clockwise from 12, e.g.
     * "03:00" and "15:00" give 90.
     */
    fun parseTimeSlot(time: String?): Int {
        // Each degree is 120 seconds and the result is truncated, so "03:01:59" gives 90.
        return secondsOfDay(time) % (SECONDS_PER_DAY / 2) / 120
    }

    /**
     * Today's day of the month, from 1 to 31, in the default time zone.
     */
    fun getDayOfMonth(): Int {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
    }

    /**
     * The current time, epoch millis.
     */
    fun now(): Long {
        return System.currentTimeMillis()
    }

    private const val SECONDS_PER_DAY = 24 * 60 * 60

    /**
     * Seconds since midnight; 0 for null or unreadable text.
     */
    private fun secondsOfDay(time: String?): Int {
        val parts = time?.trim()?.substringAfterLast(' ')?.split(':') ?: return 0
        // The return inside map leaves secondsOfDay itself, so a single non-numeric part makes the
        // whole result 0.
        val numbers = parts.map { it.toIntOrNull() ?: return 0 }
        if (numbers.size < 2) return 0
        // Parts past the third are ignored, and the values are not range-checked.
        return numbers[0] * 3600 + numbers[1] * 60 + (numbers.getOrNull(2) ?: 0)
    }
}
