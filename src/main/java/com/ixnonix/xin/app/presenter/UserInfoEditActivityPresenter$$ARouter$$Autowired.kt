/*
 * Fills the @Autowired api field of UserInfoEditActivityPresenter with ARouter's APIService, so
 * inject must run before commitUserInfo is called.
 */
package com.ixnonix.xin.app.presenter

import com.ixnonix.xin.app.network.provider.APIService
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by the "$$ARouter$$Autowired" class name suffix
class `UserInfoEditActivityPresenter$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // A target of any other type throws ClassCastException here.
        val substitute = target as UserInfoEditActivityPresenter
        substitute.api = ARouter.getInstance().navigation(APIService::class.java)
    }
}
