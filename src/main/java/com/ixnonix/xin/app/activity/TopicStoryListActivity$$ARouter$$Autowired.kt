/*
 * Sets TopicStoryListActivity's topicId from the "topicId" long extra and keeps its current value
 * if that extra is missing. Also sets topicName from the "topicName" string extra, which puts null
 * in the field when that extra is missing.
 */
package com.ixnonix.xin.app.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name
class `TopicStoryListActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as TopicStoryListActivity
        substitute.topicId = substitute.intent.getLongExtra("topicId", substitute.topicId)
        substitute.topicName = substitute.intent.getStringExtra("topicName")
    }

}
