/*
 * Holds one day's progress entry: a day label, a done flag and a time, defaulting to "11", false
 * and 1000.
 */
package com.velrimex.sleepspace.bean

class AiProgressBean {
    /***
     * 是否已经完成
     */
    var isProceed = false
    var day: String = "11"
    var time: Long = 1000

    constructor(day: String) {
        this.day = day
    }

    constructor(day: String, isProceed: Boolean, time: Long) {
        this.day = day
        this.isProceed = isProceed
        this.time = time
    }
}
