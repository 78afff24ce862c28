/*
 * A mutable holder: code defaults to 0, and message and data to null; data is untyped.
 */
package com.velrimex.sleepspace.bean

/**
 * AISleep/setProgramme's answer, read without the HttpResult wrapper: code 200 is success; on 1002
 * (VIP needed) data carries the purchase page the screen opens.
 */
class AidProgramme {
    var code = 0
    var message: String? = null
    var data: Any? = null
}
