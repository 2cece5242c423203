/*
 * Fills the @Autowired stampId field of a StampDialogActivity from the Intent that launched it
 * when ARouter calls inject, after looking up the serialization service.
 */
package com.ixnonix.xin.app.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `StampDialogActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // The cast throws if inject is called with any object other than a StampDialogActivity.
    val substitute = target as StampDialogActivity
    // The current stampId (0 by default) is the fallback, so a missing "stampId" Long extra leaves
    // the field unchanged.
    substitute.stampId = substitute.getIntent().getLongExtra("stampId", substitute.stampId)
  }
}
