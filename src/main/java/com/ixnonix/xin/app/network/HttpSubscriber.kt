package com.ixnonix.xin.app.network

import com.blankj.utilcode.util.Utils
import com.ixnonix.xin.app.framework.util.safetyToast
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import timber.log.Timber

/**
 * The shared handling of a server call. With showError, a failure is toasted: the server's
 * message for an ApiException, a network notice for anything else.
 */
abstract class HttpSubscriber<T>(private val showError: Boolean = true) : Observer<T> {
    var disposable: Disposable? = null
        private set

    override fun onSubscribe(d: Disposable) {
        disposable = d
    }

    override fun onError(e: Throwable) {
        Timber.e(e)
        if (!showError) return
        val message = if (e is ApiException) e.msg else "网络异常，请稍后重试"
        if (!message.isNullOrEmpty()) Utils.getApp().safetyToast(message)
    }

    override fun onComplete() {
    }
}
