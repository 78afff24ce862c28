/*
 * Holds a multi-day sleep report: summary scores and averages, a list of per-day trend entries and
 * one mini-map summary, all as mutable fields that start null or zero until set.
 */
package com.velrimex.sleepspace.bean

class ReportAllBean {

    var impactAssessment: String? = null
    var effectivenessScore = 0
    var averageRelaxation: String = "0"
    var averageSleepingTime: String? = null
    var periods: String? = null
    var trendList: List<TrendListBean>? = null
    var miniMap: MiniMapBean? = null

    class TrendListBean {
        var sleepingTime: String? = null
        var date: String? = null
        /**
         * Defaults to 50 until set.
         */
        var progress: Int? = 50
    }

    class MiniMapBean {
        var duration: String? = null
        var date: String? = null
        var minimumSleepingTime: String? = null
        var sleepAssessment: String? = null
    }

}
