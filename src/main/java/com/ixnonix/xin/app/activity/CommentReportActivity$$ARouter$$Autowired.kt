/*
 * Fills a CommentReportActivity's comment field from the intent's Parcelable extra "comment", and
 * looks up ARouter's SerializationService on each inject call.
 */
package com.ixnonix.xin.app.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.ixnonix.xin.model.CommentModel

// ARouter finds this class by its name
class `CommentReportActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if inject gets any other kind of target.
        val substitute = target as CommentReportActivity
        substitute.comment = substitute.intent.getParcelableExtra<CommentModel>("comment")
    }
}
