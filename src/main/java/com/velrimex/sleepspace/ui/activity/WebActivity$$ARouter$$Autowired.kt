/*
 * ARouter calls inject with the target activity. It reads the intent's "mTitle" string extra into
 * WebActivity.mTitle, and passing any other object type makes the cast throw ClassCastException.
 */
package com.velrimex.sleepspace.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `WebActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as WebActivity
        substitute.mTitle = substitute.intent.getStringExtra("mTitle")
    }
}
