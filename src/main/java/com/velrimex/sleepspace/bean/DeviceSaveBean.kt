/*
 * Holds device storage data: remaining and total capacity as strings defaulting to "0", and a
 * video list.
 */
package com.velrimex.sleepspace.bean

class DeviceSaveBean {
    /***
     * 剩余容量
     */
    var remainingCapacity: String? = "0"

    /***
     * 设备容量
     */
    var deviceCapacity: String? = "0"

    /***
     * 视频列表
     */
    var contentList: List<VideoBean>? = null
}
