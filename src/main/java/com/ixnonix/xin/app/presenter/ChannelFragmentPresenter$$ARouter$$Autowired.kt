/*
 * Fills the @Autowired api field of a ChannelFragmentPresenter when inject is called, by looking
 * up the APIService provider through ARouter. The serialization service is fetched first and kept
 * in a field.
 */
package com.ixnonix.xin.app.presenter

import com.ixnonix.xin.app.network.provider.APIService
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter resolves this injector by its class name
class `ChannelFragmentPresenter$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        // The cast throws ClassCastException if inject gets any other type.
        val currentTarget = target as ChannelFragmentPresenter
        // api is lateinit, so this must run before the presenter reads it.
        currentTarget.api = ARouter.getInstance().navigation(APIService::class.java)
    }
}
