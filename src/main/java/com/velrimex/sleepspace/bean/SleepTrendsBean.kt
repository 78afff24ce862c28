/*
 * Pairs a time label with a state label, both empty strings by default.
 */
package com.velrimex.sleepspace.bean

public class SleepTrendsBean {

    public var time: String = ""
    public var state: String = ""

    constructor() {}

    constructor(time: String, state: String) {
        this.time = time
        this.state = state
    }

}
