package com.ixnonix.xin.app.utils

import com.blankj.utilcode.util.SPUtils
import com.ixnonix.xin.model.UserInfo
import com.ixnonix.xin.objectbox.BoxStoreUtils
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.simple.eventbus.EventBus

/**
 * The signed-in user: kept in ObjectBox, so it outlives the process. Logged in means one is stored.
 */
object UserManager {

    val synSelf: UserInfo?
        get() = BoxStoreUtils.getEntityBox(UserInfo::class.java)?.all?.firstOrNull()

    fun isLogin(): Boolean = synSelf != null

    /**
     * Fails with an exception when no user is signed in, so the callback gets a null user.
     */
    fun getSelf(): Single<UserInfo> = Single.fromCallable<UserInfo> { synSelf }.subscribeOn(Schedulers.io())

    /**
     * Replaces the stored user with this one and keeps its id for the request headers.
     */
    fun refreshUserInfo(user: UserInfo) {
        BoxStoreUtils.getEntityBox(UserInfo::class.java)?.let {
            it.removeAll()
            it.put(user)
        }
        SPUtils.getInstance().put("userId", user.id)
    }

    fun logout() {
        BoxStoreUtils.getEntityBox(UserInfo::class.java)?.removeAll()
        SPUtils.getInstance().remove("userId")
        EventBus.getDefault().post(0, "user_logout")
    }

    /**
     * Drops what an unfinished sign-up kept, once the user is signed in.
     */
    fun clearBeforLoginSuccessData() {
        val sp = SPUtils.getInstance()
        for (key in arrayOf("register_user_id", "register_verification_request_phone", "register_verification_request_time",
                "register_verification_info", "register_edit_user_info", "bind_verification_request_phone",
                "bind_verification_request_time", "bind_verification_info")) {
            sp.remove(key)
        }
    }
}
