/*
 * Fills the @Autowired storyId field of a StoryDetailActivity from its launching Intent when
 * ARouter calls inject.
 */
package com.ixnonix.xin.app.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `StoryDetailActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as StoryDetailActivity
    // If the Intent has no "storyId" Long extra, storyId keeps its current value, which is 0 by
    // default.
    substitute.storyId = substitute.getIntent().getLongExtra("storyId", substitute.storyId)
  }
}
