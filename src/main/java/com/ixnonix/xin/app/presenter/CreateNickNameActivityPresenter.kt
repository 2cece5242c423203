/*
 * Sends a new comment nickname to the server through the injected APIService and reports the
 * outcome to the view as messages. Code 1 carries the nickname on success, and code 2 carries the
 * ApiException on failure.
 */
package com.ixnonix.xin.app.presenter

import com.ixnonix.xin.app.framework.mvp.BasePresenter
import com.ixnonix.xin.app.framework.mvp.IView
import com.ixnonix.xin.app.framework.mvp.MVPMessage
import com.ixnonix.xin.app.framework.util.bindToLifecycle
import com.ixnonix.xin.app.model.ResponseComment
import com.ixnonix.xin.app.network.ApiException
import com.ixnonix.xin.app.network.HttpSubscriber
import com.ixnonix.xin.app.network.provider.APIService
import com.alibaba.android.arouter.facade.annotation.Autowired

class CreateNickNameActivityPresenter(iView: IView) : BasePresenter<IView>(iView) {

    /**
     * The ARouter injector fills this field. It must run before updateCommentName, or reading the
     * lateinit field throws.
     */
    @Autowired
    lateinit var api: APIService

    fun updateCommentName(nickName: String) {
        api.updateCommentName(ResponseComment(nickName))
            .bindToLifecycle(owner)
            .subscribe(object : HttpSubscriber<String>() {
                override fun onNext(t: String) {
                    MVPMessage.obtain(rootView!!, 1, nickName).handleMessageToTarget()
                }

                override fun onError(e: Throwable) {
                    // Only ApiException errors reach the view, with the rejected nickname attached
                    // as model. Every error still goes on to the base handler.
                    if (e is ApiException) {
                        e.model = nickName
                        MVPMessage.obtain(rootView!!, 2, e).handleMessageToTarget()
                    }
                    super.onError(e)
                }
            })
    }
}
