/*
 * Reads the parcelable extra "aiData" from the target's launch intent into its programme field;
 * the target must be an AiSetActivity, or the cast throws.
 */
package com.velrimex.sleepspace.ui.activity

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe

/**
 * Injects the intent extras of AiSetActivity.
 */
class `AiSetActivity$$ARouter$$Autowired`: ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as AiSetActivity

      substitute.programme = substitute.intent.getParcelableExtra("aiData")
  }
}
