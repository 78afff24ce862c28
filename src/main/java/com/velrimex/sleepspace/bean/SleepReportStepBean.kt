/*
 * Holds one step of a sleep report: a day's scores, rest times, curves and a mini-map summary. A
 * getWeek binding adapter appends a weekday to a date string. The adapter keeps one Calendar and
 * one yyyy.MM.dd formatter in the companion and reuses them on every call, so each call overwrites
 * the calendar's time before it reads the weekday.
 */
package com.velrimex.sleepspace.bean

import android.widget.TextView

import androidx.databinding.BindingAdapter

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class SleepReportStepBean {

    var userId: String? = null
    /**
     * Starts as a fixed date string; the one-argument constructor replaces it.
     */
    var data = "2019-12-09"
    var sleepingTime: String? = null
    var startRest: String? = null
    var stopRest: String? = null
    var effectivenessScore: Int? = 50
    var impactAssessment: String? = null
    var sleepAssessment: String? = null
    var appraisalCurve: List<Int>? = null
    var minimumRelaxationTime: String? = null
    var maximumRelaxationTime: String? = null
    var averageSleepingTime: String? = null
    var minimumSleepingTime: String? = null
    var maximumSleepingTime: String? = null
    var week: String? = null
    var weekEffectivenessScore: String? = null
    var id: String? = null
    var date: String? = null
    var miniMap: MiniMapBean? = null
    var periods: String? = null
    var pageAll = 0

    class MiniMapBean {
        var date: String? = null
        var duration: String? = null
        var minimumSleepingTime: String? = null
        var sleepAssessment: String? = null
    }

    constructor() {}

    constructor(data: String) {
        this.data = data
    }

    companion object {
        private val cal: Calendar = Calendar.getInstance(Locale.getDefault())
        private val sdf: SimpleDateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())

        /**
         * 获取星期几
         */
        @JvmStatic
        @BindingAdapter("getWeek")
        fun setWeek(textView: TextView, time: String?) {
            textView.text = getWeek(time)
        }

        /**
         * Returns an empty string for null and returns the input unchanged when it is longer than
         * 11 characters. Otherwise it returns the input plus a space and its weekday. For example,
         * 2019.12.09 (10 characters) parses to a Monday and gets the Monday label, while the
         * 14-character 2019.12.09 星期一 comes back untouched.
         */
        private fun getWeek(time: String?): String {
            var week = ""
            if (null == time) return ""
            if (time.length > 11) {
                return time
            }
            // Parses with the shared yyyy.MM.dd formatter, and uses the current date if that
            // yields null.
            cal.time = sdf.parse(time) ?: Date()
            // Maps Calendar's day constants, Sunday through Saturday, to their Chinese weekday
            // labels.
            when (cal[Calendar.DAY_OF_WEEK]) {
                Calendar.SUNDAY -> week = "星期日"
                Calendar.MONDAY -> week = "星期一"
                Calendar.TUESDAY -> week = "星期二"
                Calendar.WEDNESDAY -> week = "星期三"
                Calendar.THURSDAY -> week = "星期四"
                Calendar.FRIDAY -> week = "星期五"
                Calendar.SATURDAY -> week = "星期六"
                else -> {
                }
            }
            return "$time $week"

        }
    }

}
