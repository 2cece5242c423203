/*
 * Sets the presenter's api field by asking ARouter for an APIService provider when inject is
 * called with a StoryDetailFragmentPresenter.
 */
package com.ixnonix.xin.app.presenter

import com.ixnonix.xin.app.network.provider.APIService
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * ARouter injector for [StoryDetailFragmentPresenter]; ARouter finds it by this class name.
 */
class `StoryDetailFragmentPresenter$$ARouter$$Autowired` : ISyringe {

  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
  serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

    // The cast throws ClassCastException for any other target type, so inject only accepts this
    // presenter.
    val substitute = target as StoryDetailFragmentPresenter
    substitute.api = ARouter.getInstance().navigation(APIService::class.java)
  }
}
