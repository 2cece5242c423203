/*
 * Copies the publishType and channelId extras from the launching intent into a
 * NaviMomentActivity's fields when ARouter injects it. A missing extra leaves the field at its
 * current, declared default.
 */
package com.ixnonix.xin.app.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `NaviMomentActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        // Throws ClassCastException if inject is given any other type.
        var substitute = target as NaviMomentActivity


        substitute.publishType = substitute.intent.getIntExtra("publishType",
             substitute.publishType)

        substitute.channelId = substitute.intent.getLongExtra("channelId",
             substitute.channelId)
    }
}
