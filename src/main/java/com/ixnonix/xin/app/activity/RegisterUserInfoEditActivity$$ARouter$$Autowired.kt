/*
 * Reads the "userId" intent extra into RegisterUserInfoEditActivity's userId field when ARouter
 * injects the activity.
 */
package com.ixnonix.xin.app.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `RegisterUserInfoEditActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as RegisterUserInfoEditActivity
        // A missing extra leaves userId unchanged, since its current value is the default; a null
        // userId makes the !! throw.
        substitute.userId = substitute.intent.getLongExtra("userId", substitute.userId!!)
    }
}
