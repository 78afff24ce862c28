/*
 * Holds a single optional preview address, customUrl, which is null until set.
 */
package com.velrimex.sleepspace.bean

class CustomMadeBean {
    /***
     * 预览地址
     */
    var customUrl: String? = null
}
