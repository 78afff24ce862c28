/*
 * Holds a device's product key, device id and device secret, all nullable.
 */
package com.velrimex.sleepspace.bean.db

class DeviceKeyIdBean {

    var productKey :String? = null
    var deviceId :String? = null
    var deviceSecret :String? = null
}
