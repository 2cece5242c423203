/*
 * Copies the "phone" extra from RegisterActivity's launching intent into its phone field whenever
 * ARouter injects that activity.
 */
package com.ixnonix.xin.app.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// Fills the @Autowired fields of RegisterActivity from its launching intent
class `RegisterActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as RegisterActivity
        // If the intent carries no "phone" extra, getStringExtra returns null and phone is set to
        // null.
        substitute.phone = substitute.intent.getStringExtra("phone")
    }
}
