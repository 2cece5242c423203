/*
 * Fills a StoryPublishThirdActivity's autowired fields when ARouter calls inject: the APIService
 * provider comes from navigation and storyId from the "storyId" extra, keeping the current value
 * when absent.
 */
package com.ixnonix.xin.app.activity

import com.ixnonix.xin.app.network.provider.APIService
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by the name "<Activity>$$ARouter$$Autowired"
class `StoryPublishThirdActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if target is anything other than that activity.
        val substitute = target as StoryPublishThirdActivity
        substitute.api = ARouter.getInstance().navigation(APIService::class.java)
        substitute.storyId = substitute.intent.getLongExtra("storyId", substitute.storyId)
    }

}
