/*
 * Holds one page of video items as parsed; dataList may be null.
 */
package com.velrimex.sleepspace.bean

/**
 * One page of the content list; dataList is null past the last page.
 */
class VideoContentPageBean {
    var dataList: List<VideoContentBean>? = null
}
