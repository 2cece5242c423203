/*
 * Fills both @Autowired fields of a StoryPublishSecondActivity when ARouter calls inject: the
 * APIService instance, found by its type, and the storyId extra from the Intent.
 */
package com.ixnonix.xin.app.activity

import com.ixnonix.xin.app.network.provider.APIService
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `StoryPublishSecondActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as StoryPublishSecondActivity
    // The lateinit api is set here, so the activity must be injected before anything calls api, or
    // reading it throws.
    substitute.api = ARouter.getInstance().navigation(APIService::class.java)
    // If the Intent lacks the extra, storyId keeps its current value, which is 0 by default.
    substitute.storyId = substitute.getIntent().getLongExtra("storyId", substitute.storyId)
  }
}
