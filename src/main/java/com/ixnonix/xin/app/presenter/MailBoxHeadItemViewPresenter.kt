/*
 * Fetches a channel's hot topics and passes the list to the view as message 1.
 */
package com.ixnonix.xin.app.presenter

import com.ixnonix.xin.app.framework.mvp.BasePresenter
import com.ixnonix.xin.app.framework.mvp.IView
import com.ixnonix.xin.app.framework.mvp.MVPMessage
import com.ixnonix.xin.app.network.HttpSubscriber
import com.ixnonix.xin.app.network.provider.APIService
import com.ixnonix.xin.model.TopicModel
import com.alibaba.android.arouter.facade.annotation.Autowired
import io.reactivex.disposables.Disposable

/**
 * MailBox head Item view 的presenter
 */
class MailBoxHeadItemViewPresenter(iView: IView) : BasePresenter<IView>(iView) {
    @Autowired
    lateinit var api: APIService

    @Suppress("UNCHECKED_CAST")
    fun getHotTopics(channelId: Long) {
        // This call is not bound to a lifecycle; its Disposable is handed to addDispose in
        // onSubscribe instead.
        api.hotTopics(channelId).subscribe(object : HttpSubscriber<List<TopicModel>>() {

            override fun onNext(t: List<TopicModel>) {
                // rootView!! throws if rootView is null when the list arrives.
                MVPMessage.obtain(rootView!!, 1, t).handleMessageToTarget()
            }

            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                addDispose(d)
            }
        })
    }
}
