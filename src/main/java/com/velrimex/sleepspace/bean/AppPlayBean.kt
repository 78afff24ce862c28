/*
 * Plain holder filled from the play-grant JSON; any field the server leaves out stays null, so
 * readers must check each one.
 */
package com.velrimex.sleepspace.bean

/**
 * 播放授权: STS keys for presigning, and the OSS object keys of the video and its audio track.
 */
class AppPlayBean {
    var accessKeyId: String? = null
    var accessKeySecret: String? = null
    var securityToken: String? = null
    var objectKey: ObjectKeyBean? = null

    class ObjectKeyBean {
        var video: String? = null
        var audio: String? = null
    }
}
