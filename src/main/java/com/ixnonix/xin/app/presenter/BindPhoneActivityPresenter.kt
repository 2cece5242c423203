/*
 * Starts phone binding. It requests an SMS verification code for a phone number, and on success it
 * records the phone in the cached binding map and calls PageSkipUtils.skipGetPhoneCode with it.
 * The map is stored as JSON in SharedPreferences under "bind_verification_info" through the two
 * cache methods.
 */
package com.ixnonix.xin.app.presenter

import com.ixnonix.xin.app.framework.mvp.BasePresenter
import com.ixnonix.xin.app.framework.mvp.IView
import com.ixnonix.xin.app.framework.util.bindToLifecycle
import com.ixnonix.xin.app.framework.util.jolyglot
import com.ixnonix.xin.app.model.ResponseGetCode
import com.ixnonix.xin.app.network.HttpSubscriber
import com.ixnonix.xin.app.network.provider.APIService
import com.ixnonix.xin.app.utils.PageSkipUtils
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.blankj.utilcode.util.SPUtils
import com.google.gson.reflect.TypeToken
import timber.log.Timber

class BindPhoneActivityPresenter(
        iView: IView
) : BasePresenter<IView>(
        iView
) {
    @Autowired
    lateinit var api: APIService

    /**
     * Returns null when nothing is stored, when the string is empty or when parsing fails;
     * otherwise it returns the parsed map.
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
     * Overwrites the stored JSON with the full map. Errors are only logged.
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

    fun getPhoneCode(phone: String) {
        api
                .getPhoneCode(
                        ResponseGetCode(
                                functionType = 2,
                                phone = phone
                        )
                )
                .bindToLifecycle(owner)
                .subscribe(object : HttpSubscriber<String>(true) {
                    override fun onNext(t: String) {
                        // An existing map is reused so that other binding fields already in it
                        // stay, and only the phone entry is replaced.
                        var verificationInfo = getVerificationInfoFromCache()
                        if (verificationInfo != null) {
                            if (verificationInfo.containsKey("user_bind_register_phone")) {
                                verificationInfo.remove("user_bind_register_phone")
                            }
                        } else {
                            // A fresh map is used when nothing is cached or the cached value could
                            // not be parsed.
                            verificationInfo = HashMap()
                        }
                        verificationInfo["user_bind_register_phone"] = phone
                        // The map is saved before skipGetPhoneCode runs, so the cache already
                        // holds the new phone by then.
                        saveVerificationInfoToCache(verificationInfo)
                        PageSkipUtils.skipGetPhoneCode(phone)
                    }
                })
    }


}
