package com.ixnonix.xin.app.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter looks this class up by name, so the name must stay as is
open class `MailBoxListActivity$$ARouter$$Autowired` : ISyringe{

    //声明序列化服务
    private lateinit  var serializationService: SerializationService

    /**
     * Reads the "channelId" Long extra, falling back to the field's current value when the extra
     * is absent. The key must match the name used by callers.
     */
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        //获取注入对象
        var substitute = target as MailBoxListActivity
        //注入值
        substitute.channelId = substitute.intent.getLongExtra("channelId",substitute.channelId)
    }

}
