package com.ixnonix.xin.app.utils

import com.blankj.utilcode.util.Utils
import com.ixnonix.xin.app.framework.analytics.Analyticsable
import com.umeng.analytics.MobclickAgent

/**
 * Analytics through Umeng: errors are reported with their message or their stack.
 */
object CountUtils : Analyticsable {
    override fun onError(message: String?, e: Throwable?) {
        if (e != null) MobclickAgent.reportError(Utils.getApp(), e)
        else if (!message.isNullOrEmpty()) MobclickAgent.reportError(Utils.getApp(), message)
    }
}
