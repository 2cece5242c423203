/*
 * Runs a two-step social login through the Umeng share SDK for WeChat, Weibo and QQ. login starts
 * OAuth. authListener stores the token and id, then requests the user profile.
 * platformInfoListener turns that profile into a PlatFormModel for loginSuccess. Cancel and error
 * from either step go to the same loginCancle and loginError callbacks. context is cast to
 * Activity before SDK calls, so it must be one.
 */
package com.ixnonix.xin.app.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.framework.util.safetyToast
import com.ixnonix.xin.model.PlatFormModel
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.yanzhenjie.loading.dialog.LoadingDialog

class UMLoginUtil(val context: Context, val loginSuccess: (PlatFormModel, SHARE_MEDIA) -> Unit, val loginError: (String, Int, SHARE_MEDIA?) -> Unit, val loginCancle: (SHARE_MEDIA?) -> Unit) {

    var shareApi: UMShareAPI = UMShareAPI.get(context)
    /**
     * access_token and openId carry values from the auth step to the profile step; each new login
     * overwrites them.
     */
    var access_token: String? = null
    var openId: String? = null
    var loadingDialog: LoadingDialog? = null

    /**
     * 授权监听
     */
    private val authListener = object : UMAuthListener {
        override fun onComplete(p0: SHARE_MEDIA?, p1: Int, p2: MutableMap<String, String>?) {
            if (p2 != null) {
                // Key names differ by platform: Weibo uses accessToken and uid, while WeChat and
                // QQ use access_token and openid; other platforms leave earlier values in place.
                when (p0) {
                    SHARE_MEDIA.WEIXIN -> {
                        access_token = p2["access_token"]
                        openId = p2["openid"]
                    }
                    SHARE_MEDIA.SINA -> {
                        access_token = p2["accessToken"]
                        openId = p2["uid"]
                    }
                    SHARE_MEDIA.QQ -> {
                        access_token = p2["access_token"]
                        openId = p2["openid"]
                    }
                    else -> {
                    }
                }
                // The profile request runs only with a non-null platform; if the map is null, no
                // callback fires at all.
                p0?.let { shareApi.getPlatformInfo(context as Activity, it, platformInfoListener) }
            }
        }

        override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {
            loginCancle.invoke(p0)
        }

        override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {
            // A null Throwable gives the text "null" here, since toString on a null message
            // returns that string.
            loginError.invoke(p2?.message.toString(), p1, p0)
        }

        override fun onStart(p0: SHARE_MEDIA?) {

        }
    }

    /**
     * 社交账号平台验证监听
     */
    val platformInfoListener = object : UMAuthListener {
        override fun onComplete(p0: SHARE_MEDIA?, p1: Int, p2: MutableMap<String, String>?) {
            // A null platform or map, or another platform, ends here without calling loginSuccess,
            // loginError or loginCancle.
            if (p0 != null && p2 != null) {
                when (p0) {
                    SHARE_MEDIA.QQ -> handQQInfo(p2)
                    SHARE_MEDIA.WEIXIN -> handWXInfo(p2)
                    SHARE_MEDIA.SINA -> handWBInfo(p2)
                    else -> {
                    }
                }
            }
        }

        override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {
            loginCancle.invoke(p0)
        }

        override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {
            loginError.invoke(p2?.message.toString(), p1, p0)
        }

        override fun onStart(p0: SHARE_MEDIA?) {

        }
    }

    /**
     * 授权
     * @param platform 账号平台
     */
    fun login(platform: SHARE_MEDIA) {
        // Only WeChat and Weibo are checked for an installed app; QQ goes straight to OAuth.
        if (platform == SHARE_MEDIA.WEIXIN) {
            if (!shareApi.isInstall(context as Activity, platform)) {
                context.safetyToast(R.string.uninstallWx)
                return
            }
        }
        if (platform == SHARE_MEDIA.SINA) {
            if (!shareApi.isInstall(context as Activity, platform)) {
                context.safetyToast(R.string.uninstallWB)
                return
            }
        }
        shareApi.doOauthVerify(context as Activity, platform, authListener)
    }

    /**
     * 处理QQ账号信息
     * @param map
     */
    fun handQQInfo(map: MutableMap<String, String>) {
        var screenName = map.get("screen_name")
        var avarUrl = map.get("profile_image_url")
        // QQ replaces the auth-step openId with the profile's openid, if present.
        openId = map.get("openid")
        var platFormModel = PlatFormModel(openId, access_token, screenName, avarUrl)
        loginSuccess.invoke(platFormModel, SHARE_MEDIA.QQ)
    }

    /**
     * 处理微信账号信息
     * @param map
     */
    fun handWXInfo(map: MutableMap<String, String>) {
        var screenName = map.get("screen_name")
        var avarUrl = map.get("profile_image_url")
        // WeChat keeps openId from the auth step, since the profile map is not read for it.
        var platFormModel = PlatFormModel(openId, access_token, screenName, avarUrl)
        loginSuccess.invoke(platFormModel, SHARE_MEDIA.WEIXIN)
    }

    /**
     * 处理微博账号信息
     * @param map
     */
    fun handWBInfo(map: MutableMap<String, String>) {
        var screenName = map.get("name")
        var avarUrl = map.get("avatar_hd")
        // Weibo replaces the auth-step uid with the profile's id.
        openId = map.get("id")
        var platFormModel = PlatFormModel(openId, access_token, screenName, avarUrl)
        loginSuccess.invoke(platFormModel, SHARE_MEDIA.SINA)
    }

    fun showLoading() {
        // Dismissing first keeps repeated calls from leaving an earlier dialog on screen.
        dissmissLoading()
        loadingDialog = LoadingDialog(context)
        loadingDialog?.show()
    }

    fun dissmissLoading() {
        loadingDialog?.dismiss()
    }

    /**
     * The host Activity must forward its onActivityResult here so the SDK can deliver the OAuth
     * and profile results to the listeners.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        shareApi.onActivityResult(requestCode, resultCode, data)
    }
}
