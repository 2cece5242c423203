/*
 * Fetches the logged-in user's profile when the screen starts, and supplies the channel style list
 * to the view. onStart requests user info only while user is null and the user is logged in, so a
 * profile already fetched is not requested again on later starts. The result is also passed to
 * UserManager. getChannelTitleList reads styles through the concrete APIServiceImpl in two chained
 * steps, cache first and then network. The network call begins only after the cache emits, and
 * either path can deliver the list to the view as message 1.
 */
package com.ixnonix.xin.app.presenter

import com.ixnonix.xin.app.framework.mvp.BasePresenter
import com.ixnonix.xin.app.framework.mvp.IView
import com.ixnonix.xin.app.framework.mvp.MVPMessage
import com.ixnonix.xin.app.framework.util.bindToLifecycle
import com.ixnonix.xin.app.network.HttpSubscriber
import com.ixnonix.xin.app.network.provider.APIService
import com.ixnonix.xin.app.network.provider.impl.APIServiceImpl
import com.ixnonix.xin.app.utils.UserManager
import com.ixnonix.xin.model.StyleModel
import com.ixnonix.xin.model.UserInfo
import com.alibaba.android.arouter.facade.annotation.Autowired
import timber.log.Timber

class MainActivityPresenter(iView: IView) : BasePresenter<IView>(iView) {

    @Autowired
    lateinit var api: APIService

    /**
     * Once set, this holds the fetched profile and stops onStart from requesting it again.
     */
    var user: UserInfo? = null

    override fun onStart() {
        super.onStart()
        if (user == null && UserManager.isLogin()) {
            api.getUserInfo()
                    .bindToLifecycle(owner)
                    .subscribe(object : HttpSubscriber<UserInfo>() {
                        override fun onNext(t: UserInfo) {
                            user = t
                            UserManager.refreshUserInfo(user!!)
                        }
                    })
        }
    }

    fun getChannelTitleList() {
        // Cached styles are shown first; the network result is only shown when there was no cache
        (api as APIServiceImpl).getStyleFromCache(true)
                .bindToLifecycle(owner)
                .subscribe({ list ->
                    val hasCache = list.size > 0
                    if (hasCache) {
                        MVPMessage.obtain(rootView!!, 1, list).handleMessageToTarget()
                    }
                    (api as APIServiceImpl).getStyleFromCache(false)
                            .bindToLifecycle(owner)
                            .subscribe(object : HttpSubscriber<List<StyleModel>>() {
                                override fun onNext(t: List<StyleModel>) {
                                    if (!hasCache) {
                                        MVPMessage.obtain(rootView!!, 1, t).handleMessageToTarget()
                                    }

                                }

                                override fun onError(e: Throwable) {
                                    super.onError(e)
                                    // Network errors are only logged, so the view keeps the cached
                                    // list or receives nothing.
                                    Timber.e(e)
                                }

                            })

                }, { throwable: Throwable? ->
                    Timber.e(throwable)

                })
    }
}
