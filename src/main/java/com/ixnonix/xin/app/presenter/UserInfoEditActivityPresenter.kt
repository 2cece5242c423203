/*
 * Keeps the gender and age a user enters at first registration in SharedPreferences until they are
 * sent to the server. The two cache methods read and write a string map as JSON, through jolyglot,
 * under the key "register_edit_user_info". commitUserInfo posts the age and sex through
 * api.upUser. On success it clears the registration keys, stores the returned user id, refreshes
 * UserManager and sends a message to the view.
 */
package com.ixnonix.xin.app.presenter

import com.ixnonix.xin.app.framework.mvp.BasePresenter
import com.ixnonix.xin.app.framework.mvp.IView
import com.ixnonix.xin.app.framework.mvp.MVPMessage
import com.ixnonix.xin.app.framework.util.bindToLifecycle
import com.ixnonix.xin.app.framework.util.jolyglot
import com.ixnonix.xin.app.model.ResponeseUpUser
import com.ixnonix.xin.app.network.HttpSubscriber
import com.ixnonix.xin.app.network.provider.APIService
import com.ixnonix.xin.app.utils.UserManager
import com.ixnonix.xin.model.UserInfo
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.blankj.utilcode.util.SPUtils
import com.google.gson.reflect.TypeToken
import timber.log.Timber

/**
 * 修改用户信息
 */
class UserInfoEditActivityPresenter(iView: IView) : BasePresenter<IView>(iView) {
    @Autowired
    lateinit var api: APIService

    /**
     * 首次注册编辑用户信息，性别年龄
     */
    fun getEditUserInfoFromCache(): HashMap<String, String>? {
        // Returns null when the key is absent or empty, or when reading or parsing fails; the
        // error is only logged.
        try {
            val json = SPUtils.getInstance().getString("register_edit_user_info")
            if (json != null && !json.isEmpty()) {
                // The anonymous TypeToken subclass keeps the HashMap<String, String> type
                // arguments that erasure would otherwise drop.
                val type = object : TypeToken<HashMap<String, String>>() {

                }.type
                return jolyglot.fromJson<HashMap<String, String>>(json, type)
            }
        } catch (e: Exception) {
            Timber.e(e)
        }

        return null
    }

    fun saveEditUserInfoToCache(map: HashMap<String, String>) {
        try {
            // 基根据不同类型确定{@link Type}
            val typeJson = object : TypeToken<HashMap<String, String>>() {

            }.type
            val json = jolyglot.toJson(map, typeJson)
            // This is the key getEditUserInfoFromCache reads, and each save replaces the earlier
            // map.
            SPUtils.getInstance().put("register_edit_user_info", json)
        } catch (e: Exception) {
            Timber.e(e)
        }

    }

    fun commitUserInfo(age: Int, sex: Int) {
        api.upUser(ResponeseUpUser(age, sex))
                .bindToLifecycle(owner)
                .subscribe(object : HttpSubscriber<UserInfo>() {
                    override fun onNext(data: UserInfo) {
                        // The cached entry and "register_user_id" are removed, and the server's id
                        // saved as "userId", only after the server accepts the update.
                        SPUtils.getInstance().remove("register_edit_user_info")
                        SPUtils.getInstance().remove("register_user_id")
                        SPUtils.getInstance().put("userId", data.id)
                        UserManager.refreshUserInfo(data)
                        // Sends message code 1 to the view; rootView!! throws if the view is
                        // already gone.
                        MVPMessage.obtain(rootView!!, 1).handleMessageToTarget()
                    }
                })
    }


}
