/*
 * Copies ChannelFragment's routed arguments into its fields: styleId and styleName are read from
 * the fragment's arguments bundle.
 */
package com.ixnonix.xin.app.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter locates this injector by its class name
class `ChannelFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws ClassCastException if target is not a ChannelFragment.
        val substitute = target as ChannelFragment
        // arguments!! throws if the fragment has no bundle; getInt yields 0 when the key is
        // absent.
        substitute.styleId = substitute.arguments!!.getInt("styleId")
        // getString yields null when the key is absent.
        substitute.styleName = substitute.arguments!!.getString("styleName")
    }
}
