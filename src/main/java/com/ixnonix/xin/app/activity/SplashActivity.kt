/*
 * Shows the splash layout for two seconds, then picks the next page from values stored through
 * SPUtils and finishes itself. The checks run in a fixed priority. First comes a bind-phone code
 * request with a positive time, then cached binding info, then a positive register_user_id, then a
 * registration code request with a positive time. If none holds, the main page opens. The timer
 * subscription is bound to ON_DESTROY through bindUntilEvent.
 */
package com.ixnonix.xin.app.activity

import android.arch.lifecycle.Lifecycle
import android.os.Bundle

import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.framework.base.BaseMVPActivity
import com.ixnonix.xin.app.framework.mvp.BasePresenter
import com.ixnonix.xin.app.framework.mvp.IView
import com.ixnonix.xin.app.framework.util.bindUntilEvent
import com.ixnonix.xin.app.framework.util.jolyglot
import com.ixnonix.xin.app.utils.PageSkipUtils
import com.blankj.utilcode.util.SPUtils

import com.google.gson.reflect.TypeToken

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

import timber.log.Timber

class SplashActivity : BaseMVPActivity<BasePresenter<IView>>() {


    override fun initData(savedInstanceState: Bundle?) {

        Observable.timer(2, TimeUnit.SECONDS).bindUntilEvent(this, Lifecycle.Event.ON_DESTROY).subscribe {

            // Order matters. The first matching branch wins, so with both a pending bind code and
            // a pending registration, the user goes to the bind code page.
            if(isSkipGetBindPhoneCode()){
                var phone = SPUtils.getInstance().getString("bind_verification_request_phone")
                PageSkipUtils.skipGetPhoneCode(phone)
            }
            else if (isSkipBindPhone()) {
                PageSkipUtils.skipPhoneBind()
            } else if (isSkipRegisterEditInfo()) {
                PageSkipUtils.skipNewUserEditUserInfo(SPUtils.getInstance().getLong("register_user_id"))
            } else if (isSkipRegister()) {
                var phone = SPUtils.getInstance().getString("register_verification_request_phone")
                PageSkipUtils.skipNewUserRegister(phone)
            }
            else {
                PageSkipUtils.skipMain()
            }

            // Finishing after navigating removes the splash screen from the back stack, so Back
            // from the next page does not return here.
            finish()
        }


    }

    /**
     * 跳转到注册
     */
    private fun isSkipRegister(): Boolean {
        // Needs a non-null phone and a request time above zero. A time of 0 or less makes this
        // false whatever the phone holds.
        var phone = SPUtils.getInstance().getString("register_verification_request_phone")
        var verifCodeRequestSpan = SPUtils.getInstance().getLong("register_verification_request_time")
        if (phone != null && (verifCodeRequestSpan > 0)) {
            return true
        }
        return false
    }

    /**
     * 跳转到获取绑定手机验证码
     */
    private fun isSkipGetBindPhoneCode(): Boolean {
        var phone = SPUtils.getInstance().getString("bind_verification_request_phone")
        var verifCodeRequestSpan = SPUtils.getInstance().getLong("bind_verification_request_time")
        // Uses the same rule as isSkipRegister, but reads the bind keys instead of the register
        // keys.
        if (phone != null && (verifCodeRequestSpan > 0)) {
            return true
        }
        return false
    }

    /**
     * 跳转到手机绑定
     */
    private fun isSkipBindPhone(): Boolean {
        // Any parsed map counts, even an empty one. Only a missing or empty string, or a parse
        // failure, gives false.
        var bindingInfo = getVerificationInfoFromCache()
        if (bindingInfo != null) {
            return true
        }
        return false
    }

    /**
     * 获取手机注册和绑定要用的共通信息
     */
    private fun getVerificationInfoFromCache(): HashMap<String, String>? {
        try {
            var bindingInfoStr = SPUtils.getInstance().getString("bind_verification_info")
            if (bindingInfoStr.isNullOrEmpty()) {
                return null
            }

            // The anonymous TypeToken subclass keeps the generic HashMap<String, String> type for
            // parsing, which a plain class literal would lose to erasure.
            var type = object : TypeToken<HashMap<String, String>>() {}.type
            var typeMaps = jolyglot.fromJson<HashMap<String, String>>(bindingInfoStr, type)
            return typeMaps
        } catch (e: Exception) {
            // Malformed JSON is logged and treated like missing info, so the splash falls through
            // to the next check instead of crashing.
            Timber.e(e)

        }
        return null
    }

    /**
     * 跳转到注册编辑用户信息
     */
    private fun isSkipRegisterEditInfo(): Boolean {
        var registeUserId = SPUtils.getInstance().getLong("register_user_id")
        // Any stored id above zero sends the user to edit profile info. Zero or a negative value
        // means nothing is pending.
        if (registeUserId > 0) {
            return true
        }
        return false
    }

    /**
     * No presenter is needed, because the screen only waits and navigates.
     */
    override fun createPresenter(): BasePresenter<IView>? {
        return null
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_splash
    }
}
