/*
 * Reads the extras "data", "nickNameMine" and "nickNameFriend" from the intent of the
 * ChartActivity given to inject, and assigns them to its fields of the same names. Any other
 * target type fails the cast.
 */
package com.ixnonix.xin.app.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name
class `ChartActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {

        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        ((target) as ChartActivity).apply {
            data = getIntent().getParcelableExtra("data")
            nickNameMine = getIntent().getStringExtra("nickNameMine")
            nickNameFriend = getIntent().getStringExtra("nickNameFriend")

        }
    }
}
