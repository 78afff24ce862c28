/*
 * Detail data for a video content item; here the flag name and colour default to empty strings,
 * not null.
 */
package com.velrimex.sleepspace.bean

class VideoContentDetail {

    var coverUrl: String? =null
    var name: String? =null
    var flag: List<FlagBean>? =null
    var description: String? =null

    class FlagBean {
        var flag_name: String ="";
        var flag_colour: String = "";
    }

}
