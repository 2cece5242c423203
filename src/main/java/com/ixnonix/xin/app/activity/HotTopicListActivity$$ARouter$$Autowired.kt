/*
 * Copies the launching Intent's "channelId" long extra into HotTopicListActivity's channelId field
 * when inject is called with that activity.
 */
package com.ixnonix.xin.app.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `HotTopicListActivity$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as HotTopicListActivity
        // Without the extra, channelId keeps its current value, declared as 0.
        substitute.channelId = substitute.intent.getLongExtra("channelId" , substitute.channelId)
    }
}
