/*
 * Fills the api field of a LoginActivityPresenter with the APIService found through ARouter;
 * inject must run before the presenter reads api, because reading a lateinit property before it is
 * assigned throws.
 */
package com.ixnonix.xin.app.presenter

import com.ixnonix.xin.app.network.provider.APIService
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `LoginActivityPresenter$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as LoginActivityPresenter
    substitute.api = ARouter.getInstance().navigation(APIService::class.java)
  }
}
