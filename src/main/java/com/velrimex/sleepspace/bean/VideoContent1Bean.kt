package com.velrimex.sleepspace.bean

/**
 * One page of the content list; dataList is null past the last page.
 */
class VideoContent1Bean {
    var dataList: List<VideoContentBean>? = null
}
