/*
 * Finishes a sign-up through a third-party platform that is bound to a phone number. A JSON map of
 * binding details is kept in SharedPreferences under "bind_verification_info" and read and written
 * by the two cache methods. getPhoneCode asks the server for an SMS code, and register sends the
 * cached platform token, uid, type, phone and entered code. Results reach the view as MVPMessage
 * codes: 1 when a code was sent, 2 after registration with the user id. Both requests are bound to
 * the owner's lifecycle.
 */
package com.ixnonix.xin.app.presenter

import com.ixnonix.xin.app.framework.mvp.BasePresenter
import com.ixnonix.xin.app.framework.mvp.IView
import com.ixnonix.xin.app.framework.mvp.MVPMessage
import com.ixnonix.xin.app.framework.util.bindToLifecycle
import com.ixnonix.xin.app.framework.util.jolyglot
import com.ixnonix.xin.app.model.ResponseGetCode
import com.ixnonix.xin.app.model.ThreePlateformRegister
import com.ixnonix.xin.app.network.HttpSubscriber
import com.ixnonix.xin.app.network.provider.APIService
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.blankj.utilcode.util.SPUtils
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import timber.log.Timber

class BindGetPhoneCodeActivityPresenter(
        iView: IView
) : BasePresenter<IView>(
        iView
) {
    @Autowired
    lateinit var api: APIService

    /**
     * Returns null when nothing is stored, when the string is empty or when parsing throws;
     * otherwise it returns the parsed map. The TypeToken keeps the generic HashMap type for the
     * parser.
     */
    fun getVerificationInfoFromCache(): HashMap<String, String>? {
        try {
            val info = SPUtils.getInstance().getString("bind_verification_info")
            return if (info.isNullOrEmpty()) {
                null
            } else {
                val type = object : TypeToken<HashMap<String, String>>() {}.type
                jolyglot.fromJson<HashMap<String, String>?>(info, type)
            }
        } catch (e: Exception) {
            Timber.e(e)
            return null
        }
    }

    /**
     * Writes the whole map as JSON, replacing any earlier value. Errors are only logged, so the
     * caller is never told that saving failed.
     */
    fun saveVerificationInfoToCache(map: HashMap<String, String>) {
        try {
            val type = object : TypeToken<HashMap<String, String>>() {}.type
            val json = jolyglot.toJson(map, type)
            SPUtils.getInstance().put("bind_verification_info", json)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Unlike register, this stores nothing; a successful response only sends message 1 to the
     * view.
     */
    fun getPhoneCode(
            phone: String
    ) {
        api
                .getPhoneCode(
                        ResponseGetCode(
                                functionType = 2,
                                phone = phone
                        )
                )
                .bindToLifecycle(owner)
                .subscribe(object : HttpSubscriber<String>() {
                    override fun onNext(t: String) {
                        val msg = MVPMessage.obtain(
                                rootView!!,
                                1
                        )
                        msg.handleMessageToTarget()
                    }
                })
    }

    fun register() {

        // With no cached map, register returns without a request or a message.
        val verificationInfo = getVerificationInfoFromCache()
        if (verificationInfo != null) {

            // Each of the five required fields is checked in turn, and a missing or empty one ends
            // register silently, without telling the view.
            val platform_access_token = verificationInfo["user_bind_platform_access_token"]
            if (platform_access_token.isNullOrEmpty()) {
                return
            }

            val platform_uid = verificationInfo["user_bind_platform_login_uid"]
            if (platform_uid.isNullOrEmpty()) {
                return
            }

            val registeType = verificationInfo["user_bind_platform_type"]
            if (registeType.isNullOrEmpty()) {
                return
            }

            val phone = verificationInfo["user_bind_register_phone"]
            if (phone.isNullOrEmpty()) {
                return
            }

            val code = verificationInfo["user_input_bind_verification_code"]
            if (code.isNullOrEmpty()) {
                return
            }

            // The cached platform uid is sent as registerUID, and the entered code is sent as
            // phoneCode.
            api
                    .register(
                            ThreePlateformRegister(
                                    accessToken = platform_access_token,
                                    registerType = registeType,
                                    registerUID = platform_uid,
                                    phone = phone,
                                    phoneCode = code
                            )
                    ).bindToLifecycle(
                            owner
                    )
                    .subscribe(object : HttpSubscriber<String>() {
                        override fun onNext(t: String) {
                            // optLong yields 0 when "userId" is absent or not numeric, so 0 can be
                            // stored and sent on.
                            val jobj = JSONObject(t)
                            val userId = jobj.optLong("userId")
                            // After success the binding map and the request phone and time keys
                            // are cleared, so a later binding starts from an empty cache.
                            SPUtils.getInstance().remove("bind_verification_info")
                            SPUtils.getInstance().remove("bind_verification_request_phone")
                            SPUtils.getInstance().remove("bind_verification_request_time")
                            // The platform type is cached as a string and stored as an integer,
                            // for example "3" becomes 3.
                            SPUtils.getInstance().put("registerWay", registeType.toInt())
                            SPUtils.getInstance().put("register_user_id", userId)
                            // Message 2 carries the user id as its payload.
                            MVPMessage.obtain(
                                    rootView!!,
                                    2,
                                    userId
                            ).handleMessageToTarget()
                        }
                    })
        }

    }
}
