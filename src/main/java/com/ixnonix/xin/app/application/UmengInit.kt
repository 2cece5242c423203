/*
 * Registers app credentials for WeChat, QQ Zone and Sina Weibo with the Umeng social SDK, then
 * switches off the SDK's logging and debug mode.
 */
package com.ixnonix.xin.app.application

import android.app.Application

import com.umeng.socialize.Config
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.utils.Log

class UmengInit : IAppInit {
    override fun init(application: Application) {
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET")
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY")
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "http://sns.whalecloud.com")
        // Both are static flags, so they hold for every later SDK call in the process.
        Log.LOG = false
        Config.DEBUG = false
    }
}
