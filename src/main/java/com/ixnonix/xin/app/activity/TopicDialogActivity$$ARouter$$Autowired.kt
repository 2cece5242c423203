/*
 * Fills TopicDialogActivity's channelId from the "channelId" long extra of its launching intent,
 * passing the field's current value as the default so that a missing extra leaves it unchanged.
 */
package com.ixnonix.xin.app.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name
class `TopicDialogActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as TopicDialogActivity
        substitute.channelId = substitute.intent.getLongExtra("channelId", substitute.channelId)
    }

}
