package com.velrimex.sleepspace.bean

/**
 * content/contentDetail's answer, read without the HttpResult wrapper: code 200 carries the
 * detail in data; another code (1002: VIP needed) goes to the error path with message and data.
 */
class VideoContentDetail2 {
    var code = 0
    var message: String? = null
    var data: VideoContentDetail? = null
}
