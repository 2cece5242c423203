package com.ixnonix.xin.app.framework.mvp

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.simple.eventbus.EventBus

/**
 * Injects the presenter's @Autowired fields, then follows the view's lifecycle when the view has
 * one. Subscriptions added with addDispose and the EventBus registration end with the view.
 */
open class BasePresenter<V : IView>(view: V) : IPresenter {
    var rootView: V? = view
        private set
    val owner: LifecycleOwner? = view as? LifecycleOwner
    private val disposables = CompositeDisposable()

    init {
        ARouter.getInstance().inject(this)
        owner?.lifecycle?.addObserver(this)
        if (useEventBus()) EventBus.getDefault().register(this)
    }

    open fun useEventBus(): Boolean = false

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    open fun onStart() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onDestroy() {
        if (useEventBus()) EventBus.getDefault().unregister(this)
        unDispose()
        owner?.lifecycle?.removeObserver(this)
        rootView = null
    }

    fun addDispose(d: Disposable) {
        disposables.add(d)
    }

    fun unDispose() {
        disposables.clear()
    }
}
