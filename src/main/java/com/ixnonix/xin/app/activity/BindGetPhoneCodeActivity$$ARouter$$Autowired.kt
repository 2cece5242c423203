/*
 * Fills BindGetPhoneCodeActivity's phone field from the "phone" string extra of the launching
 * intent, after looking up a SerializationService through ARouter; inject must receive that
 * activity type or the cast throws.
 */
package com.ixnonix.xin.app.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `BindGetPhoneCodeActivity$$ARouter$$Autowired`:ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        target as BindGetPhoneCodeActivity

        target.phone = target.intent.getStringExtra("phone")

    }

}
