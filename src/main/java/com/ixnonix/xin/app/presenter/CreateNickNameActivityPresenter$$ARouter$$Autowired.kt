/*
 * Fills the presenter's api field with the APIService provider fetched from ARouter when inject is
 * called. A target that is not a CreateNickNameActivityPresenter fails the cast.
 */
package com.ixnonix.xin.app.presenter

import com.ixnonix.xin.app.network.provider.APIService
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter locates this injector by its class name
class `CreateNickNameActivityPresenter$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as CreateNickNameActivityPresenter
        // The api field is lateinit, so it stays unset until this line runs.
        substitute.api = ARouter.getInstance().navigation(APIService::class.java)
    }
}
