/*
 * Fills the api field of a SettingEnvelopeFragmentPresenter with the APIService that ARouter
 * returns from navigation; ARouter runs this injector for fields marked @Autowired, and it must
 * run before the presenter requests data.
 */
package com.ixnonix.xin.app.presenter

import com.ixnonix.xin.app.network.provider.APIService
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SettingEnvelopeFragmentPresenter$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        // The cast throws if the object passed in is null or is not a
        // SettingEnvelopeFragmentPresenter.
        val target = `object` as SettingEnvelopeFragmentPresenter
        target.api = ARouter.getInstance().navigation(APIService::class.java)
    }
}
