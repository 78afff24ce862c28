/*
 * Gson fills these fields from each response; any field missing from the JSON keeps its default of
 * 0 or null.
 */
package com.velrimex.sleepspace.net.entity

/**
 * The server's envelope: {"code": int, "message": str, "data": ...}; code 200 is success.
 */
class HttpResult<T> {
    var code: Int = 0
    var message: String? = null
    var data: T? = null
}
