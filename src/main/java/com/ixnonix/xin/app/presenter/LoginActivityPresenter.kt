/*
 * Handles two login paths: checking a phone number and signing in through a third-party platform.
 * getPhoneCode requests a verification code and routes to registration or password entry depending
 * on the answer. login sends the platform token; on success it stores the user, opens the main
 * page and closes the activity. When the server answers 20005, the platform type, uid and token
 * are saved as JSON under bind_verification_info and the user is sent to phone binding; the save
 * and load helpers share that key and map type.
 */
package com.ixnonix.xin.app.presenter

import android.app.Activity
import com.ixnonix.xin.app.framework.mvp.BasePresenter
import com.ixnonix.xin.app.framework.mvp.IView
import com.ixnonix.xin.app.framework.util.bindToLifecycle
import com.ixnonix.xin.app.framework.util.jolyglot
import com.ixnonix.xin.app.model.ResponseGetCode
import com.ixnonix.xin.app.model.ThreePlatformLogin
import com.ixnonix.xin.app.network.ApiException
import com.ixnonix.xin.app.network.HttpSubscriber
import com.ixnonix.xin.app.network.provider.APIService
import com.ixnonix.xin.app.utils.PageSkipUtils
import com.ixnonix.xin.app.utils.UserManager
import com.ixnonix.xin.model.UserInfo
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.blankj.utilcode.util.SPUtils
import com.google.gson.reflect.TypeToken
import timber.log.Timber
import java.util.HashMap

class LoginActivityPresenter(iView: IView) : BasePresenter<IView>(iView) {
    @Autowired
    lateinit var api: APIService

    fun getPhoneCode(phone: String) {
        api.getPhoneCode(ResponseGetCode(0, phone)).bindToLifecycle(owner)
                .subscribe(object : HttpSubscriber<String>() {
                    override fun onNext(t: String) {
                        PageSkipUtils.skipNewUserRegister(phone)
                    }

                    override fun onError(e: Throwable) {
                        if (e is ApiException) {
                            // Code 20006 shows a too-frequent warning yet still opens
                            // registration; any other ApiException code opens password entry, and
                            // non-API errors go to the default handling.
                            if (e.code == 20006) {
                                rootView?.showMessage("请勿频繁请求验证码")
                                PageSkipUtils.skipNewUserRegister(phone)
                            } else {
                                PageSkipUtils.skipInputPassword(phone)
                            }
                        } else {
                            super.onError(e)
                        }

                    }
                })
    }

    fun login(loginType: Int, accessToken: String, loginUID: String) {
        // The access token is not written to the log.
        Timber.i("loginType=%s  loginUID=%s", loginType, loginUID)
        api.login(ThreePlatformLogin(accessToken, loginType, loginUID)).bindToLifecycle(owner)
                .subscribe(object : HttpSubscriber<UserInfo>() {
                    override fun onNext(t: UserInfo) {
                        SPUtils.getInstance().put("userId", t.id)
                        UserManager.refreshUserInfo(t)

                        // rootView is cast to Activity so it can be finished; the cast throws if
                        // the view is not an Activity.
                        PageSkipUtils.skipMain()
                        (rootView as Activity).finish()
                    }

                    override fun onError(e: Throwable) {
                        if (e is ApiException) {
                            if (e.code == 20005) {
                                var map = getVerificationInfoFromCache()
                                if (map != null) {
                                    // A cached binding for the same platform type and uid is left
                                    // untouched before going to phone binding; for example, a
                                    // cached type "2" matches loginType 2 because loginType is
                                    // compared as a string.
                                    if (loginType.toString() == map["user_bind_platform_type"] && map["user_bind_platform_login_uid"] == loginUID) {
                                        PageSkipUtils.skipPhoneBind()
                                        return
                                    }
                                } else {
                                    // No cache, or one that could not be read, starts a fresh map.
                                    map = hashMapOf()
                                }
                                // Otherwise the three keys are overwritten, replacing a binding
                                // for another platform or uid, and the map is saved before
                                // navigating.
                                map["user_bind_platform_type"] = loginType.toString()
                                map["user_bind_platform_login_uid"] = loginUID
                                map["user_bind_platform_access_token"] = accessToken
                                saveVerificationInfoToCache(map)
                                PageSkipUtils.skipPhoneBind()
                            } else {
                                super.onError(e)
                            }
                        } else {
                            super.onError(e)
                        }

                    }
                })
    }


    /**
     * 存储第三方平台的绑定信息
     * @param map 平台类型、登录uid和accessToken
     */
    fun saveVerificationInfoToCache(map: HashMap<String, String>) {
        // Any error is logged and swallowed, and nothing is written.
        try {
            // The anonymous TypeToken subclass keeps the generic HashMap<String, String> type for
            // the JSON converter.
            val type = object : TypeToken<HashMap<String, String>>() {

            }.type
            val jsonString = jolyglot.toJson(map, type)
            SPUtils.getInstance().put("bind_verification_info", jsonString)
        } catch (e: Exception) {
            Timber.e(e)
        }


    }

    fun getVerificationInfoFromCache(): HashMap<String, String>? {
        try {
            val info = SPUtils.getInstance().getString("bind_verification_info")
            // A missing or empty entry returns null, which login treats as no cached binding.
            if (info.isNullOrEmpty()) {
                return null
            }
            val type = object : TypeToken<HashMap<String, String>>() {

            }.type

            return jolyglot.fromJson<HashMap<String, String>>(info, type)
        } catch (e: Exception) {
            // Parse failures are logged and also return null.
            Timber.e(e)
            return null
        }


    }

}
