/*
 * Logs a user in with phone and password, sending the password as an MD5 hex digest. On success it
 * stores the user id in shared preferences, refreshes UserManager, then sends message 1 to the
 * view so the screen can react to the login.
 */
package com.ixnonix.xin.app.presenter

import com.ixnonix.xin.app.framework.mvp.BasePresenter
import com.ixnonix.xin.app.framework.mvp.IView
import com.ixnonix.xin.app.framework.mvp.MVPMessage
import com.ixnonix.xin.app.framework.util.bindToLifecycle
import com.ixnonix.xin.app.model.ResonseLogin
import com.ixnonix.xin.app.network.HttpSubscriber
import com.ixnonix.xin.app.network.provider.APIService
import com.ixnonix.xin.app.utils.UserManager
import com.ixnonix.xin.model.UserInfo
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.blankj.utilcode.util.SPUtils
import com.umeng.socialize.sina.helper.MD5

class InputPasswordActivityPresenter(iView: IView) : BasePresenter<IView>(iView) {

    @Autowired
    lateinit var api: APIService

    fun login(phone: String, password: String) {
        api.login(ResonseLogin(phone, MD5.hexdigest(password))).bindToLifecycle(owner)
                .subscribe(object : HttpSubscriber<UserInfo>() {
                    override fun onNext(t: UserInfo) {
                        SPUtils.getInstance().put("userId", t.id)
                        UserManager.refreshUserInfo(t)
                        // rootView!! throws if rootView is null when the response arrives.
                        MVPMessage.obtain(rootView!!, 1).handleMessageToTarget()

                    }
                })
    }
}
