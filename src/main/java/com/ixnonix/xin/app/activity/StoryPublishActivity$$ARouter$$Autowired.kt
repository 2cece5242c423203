/*
 * Fills the injected fields of StoryPublishActivity when ARouter calls inject: the API service
 * comes from ARouter's service lookup, and publishType and channelId come from the launching
 * intent's extras.
 */
package com.ixnonix.xin.app.activity

import com.ixnonix.xin.app.network.provider.APIService
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Injects the @Autowired fields of [StoryPublishActivity]; ARouter finds this class by its name.
 */
class `StoryPublishActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    public override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // A target of any other type makes this cast throw ClassCastException.
        val substitute = target as StoryPublishActivity
        substitute.api = ARouter.getInstance().navigation(APIService::class.java)
        // If an extra is missing, the field's current value is passed as the default, so the field
        // keeps its declared default.
        substitute.publishType = substitute.getIntent().getIntExtra("publishType", substitute.publishType)
        substitute.channelId = substitute.getIntent().getLongExtra("channelId", substitute.channelId)

    }
}
