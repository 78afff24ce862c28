/*
 * Wraps one network result: a success flag that starts true, an optional exception and an optional
 * payload.
 */
package com.velrimex.sleepspace.net.entity

import com.velrimex.sleepspace.net.ApiErrorHandler

/**
 * 该类功能：网络请求结果封装
 */
open class Data<T> {
    var success: Boolean = true
    var mException: ApiErrorHandler.ApiException? = null
    var mData: T? = null
}
