/*
 * Holds app version data: an upgrade sign, the current and limit versions, and a download URL.
 */
package com.velrimex.sleepspace.bean

/**
 * app版本
 */
class AppVersionBean {
    /***
     * 是否可升级标识
     */
    var sign = 0

    /***
     *当前版本
     */
    var currentVersion: String? = null

    var limitVersion: String? = null

    /***
     *app下载地址
     */
    var url: String? = null
}
