/*
 * Fills a CreateNickNameActivity's routed fields from its launch intent when ARouter injects it.
 * Each field is read from the extra whose key matches the field name. For type and isNeedNext, the
 * field's current value is passed as the default, so a missing extra leaves the declared initial
 * value in place.
 */
package com.ixnonix.xin.app.activity

import android.os.Parcelable
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CreateNickNameActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation<SerializationService>(SerializationService::class.java)
        val substitute = target as CreateNickNameActivity

        substitute.type = substitute.intent.getIntExtra("type", substitute.type!!)
        substitute.oldNickName = substitute.intent.getStringExtra("oldNickName")
        // The data extra is read as a plain Parcelable; the activity casts it to a concrete type
        // only when it uses it.
        substitute.data = substitute.intent.getParcelableExtra<Parcelable>("data")
        substitute.storyUserName = substitute.intent.getStringExtra("storyUserName")
        substitute.isNeedNext = substitute.intent.getBooleanExtra("isNeedNext", substitute.isNeedNext!!)
    }
}
