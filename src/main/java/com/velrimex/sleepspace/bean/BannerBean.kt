/*
 * One banner of the list; type decides whether a tap uses id, bannerUrl or neither of them.
 */
package com.velrimex.sleepspace.bean

class BannerBean {
    var id = 0
    /**
     * 0 opens the video with this id, 1 opens bannerUrl in the web page, 2 opens the shop.
     */
    var type = 0
    var bannerUrl: String? = null
    var coverUrl: String? = null
}
