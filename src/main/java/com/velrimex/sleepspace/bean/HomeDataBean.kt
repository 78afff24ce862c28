/*
 * Groups the home data into one object: banners, a sleep report step, an aid programme, programme
 * action history and an added device. Every field is nullable and starts as null.
 */
package com.velrimex.sleepspace.bean

import com.velrimex.sleepspace.bean.db.DeviceInfoBean

class HomeDataBean {
    /**
     * Banner数据
     */
    var bannerList: List<BannerBean>? = null

    var reportMap: SleepReportStepBean? = null

    var programmeMap: AidProgrammeBean? = null

    var programmeAction: ProgrammeActionBean? = null

    /**
     * 已经添加的设备
     */
    var deviceMap: DeviceInfoBean? = null

    /**
     * periodDate and periodResult are two separate lists, and nothing here makes their lengths
     * equal or pairs them by index.
     */
    class ProgrammeActionBean {
        /***
         * 当前历史数据
         */
        var periodDate: List<Long>? = null

        var periodResult: List<Boolean>? = null
    }
}
