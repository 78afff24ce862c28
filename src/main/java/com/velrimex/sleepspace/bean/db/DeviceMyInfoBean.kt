/*
 * Pairs a user summary with device card data in one object; either part may be null.
 */
package com.velrimex.sleepspace.bean.db

class DeviceMyInfoBean {

    var userMap: UserMapBean? = null
    var deviceMap: DeviceInfoBean? = null

    class UserMapBean {
        var icon: String? = null
        var nick: String? = null
        var vipLevel: Int? = null
    }
}
