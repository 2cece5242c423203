/*
 * Copies the launching Intent's "pagerId" long extra into DrawerControllerActivity's pagerId field
 * when inject is called with that activity.
 */
package com.ixnonix.xin.app.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `DrawerControllerActivity$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as DrawerControllerActivity
        // The field's current value is the default, so without the extra pagerId keeps its
        // declared 0.
        substitute.pagerId = substitute.intent.getLongExtra("pagerId" , substitute.pagerId)
    }
}
