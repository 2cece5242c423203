/*
 * Runs the sign-up screen. It requests a phone verification code, registers with the phone, code
 * and hashed password, and keeps a string map of verification info in SPUtils storage as JSON.
 * Results reach the view as MVPMessage codes: 1 when a code was sent, 2 with the new user id after
 * registering. Both requests are bound to owner's lifecycle and need api to be injected first. The
 * register_verification_request_phone and _time keys are cleared both after a successful
 * registration and when the code request fails with 20007.
 */
package com.ixnonix.xin.app.presenter

import android.app.Activity

import com.ixnonix.xin.app.framework.mvp.BasePresenter
import com.ixnonix.xin.app.framework.mvp.IView
import com.ixnonix.xin.app.framework.mvp.MVPMessage
import com.ixnonix.xin.app.framework.util.bindToLifecycle
import com.ixnonix.xin.app.framework.util.jolyglot
import com.ixnonix.xin.app.model.ResponseGetCode
import com.ixnonix.xin.app.model.ResponseRegister
import com.ixnonix.xin.app.network.ApiException
import com.ixnonix.xin.app.network.HttpSubscriber
import com.ixnonix.xin.app.network.provider.APIService
import com.ixnonix.xin.app.utils.PageSkipUtils
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.blankj.utilcode.util.SPUtils
import com.google.gson.reflect.TypeToken
import com.umeng.socialize.sina.helper.MD5

import org.json.JSONObject

import timber.log.Timber

class RegisterActivityPresenter(iView: IView) : BasePresenter<IView>(iView) {

    @Autowired
    lateinit var api: APIService

    /**
     * Returns null if nothing is stored or the JSON cannot be parsed, logging the parse error. The
     * TypeToken keeps the HashMap<String, String> generic type for Gson-style decoding.
     */
    fun getVerificationInfoFromCache(): HashMap<String, String>? {
        return try {
            val verificationJson = SPUtils.getInstance().getString("register_verification_info")
            if (verificationJson.isNullOrEmpty()) {
                null
            } else {
                val type = object : TypeToken<HashMap<String, String>>() {}.type
                jolyglot.fromJson<HashMap<String, String>>(verificationJson, type)
            }
        } catch (exception: Exception) {
            Timber.e(exception)
            null
        }
    }

    /**
     * Writes to the same key that getVerificationInfoFromCache reads. A failure is only logged, so
     * the caller cannot tell that the save did not happen.
     */
    fun saveVerificationInfoToCache(map: HashMap<String, String>) {
        try {
            val type = object : TypeToken<HashMap<String, String>>() {}.type
            val verificationJson = jolyglot.toJson(map, type)
            SPUtils.getInstance().put("register_verification_info", verificationJson)
        } catch (exception: Exception) {
            Timber.e(exception)
        }
    }

    fun getPhoneCode(phone: String) {
        api.getPhoneCode(ResponseGetCode(0, phone))
                .bindToLifecycle(owner)
                .subscribe(object : HttpSubscriber<String>() {
                    // A successful send carries no payload to the view, only code 1.
                    override fun onNext(t: String) {
                        MVPMessage.obtain(rootView!!, 1).handleMessageToTarget()
                    }

                    override fun onError(e: Throwable) {
                        if (e is ApiException) {
                            // For server code 20007, clears the stored request phone and time,
                            // opens login and finishes this screen. This path casts rootView to
                            // Activity, so the view must be an Activity. Every other error,
                            // including non-API ones, goes to the default handling.
                            if (e.code == 20007) {
                                SPUtils.getInstance().remove("register_verification_request_phone")
                                SPUtils.getInstance().remove("register_verification_request_time")
                                PageSkipUtils.skipLogin()
                                (rootView as Activity).finish()
                            } else {
                                super.onError(e)
                            }
                        } else {
                            super.onError(e)
                        }
                    }
                })
    }

    fun register(phone: String, verificationCode: String, password: String) {
        // Note the order in ResponseRegister: phone, then the MD5 hex of the password, then the
        // code. This differs from this method's parameter order.
        api.register(ResponseRegister(
                phone,
                MD5.hexdigest(password),
                verificationCode
        )).bindToLifecycle(owner)
                .subscribe(object : HttpSubscriber<String>() {
                    override fun onNext(t: String) {
                        // JSONObject throws if the body is not valid JSON. optLong gives 0 when
                        // userId is missing or not numeric, and that 0 would then be stored and
                        // sent.
                        val json = JSONObject(t)
                        val userId = json.optLong("userId")

                        // Clears the same request keys as the 20007 branch, then records
                        // registerWay and the user id before telling the view with code 2.
                        SPUtils.getInstance().remove("register_verification_request_phone")
                        SPUtils.getInstance().remove("register_verification_request_time")
                        SPUtils.getInstance().put("registerWay",0)
                        SPUtils.getInstance().put("register_user_id",userId)
                        MVPMessage.obtain(rootView!!, 2, userId)
                                .handleMessageToTarget()
                    }
                })
    }
}
