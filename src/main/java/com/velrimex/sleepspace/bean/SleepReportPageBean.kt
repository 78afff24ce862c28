/*
 * Holds one page of report steps; dataList stays null if absent.
 */
package com.velrimex.sleepspace.bean

/**
 * One page of the report lists (report/singleAll, report/multipleAll).
 */
class SleepReportPageBean {
    var dataList: List<SleepReportStepBean>? = null
}
