/*
 * Ties setup to the fragment's view rather than to the fragment itself. Extras are injected and
 * the view is built in onCreateView, then a new presenter is made and initData runs each time the
 * view is created. With useEventBus true, the fragment registers after each view creation and
 * unregisters when the view is destroyed, so useEventBus must give the same answer both times.
 */
package com.ixnonix.xin.app.framework.base

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.ixnonix.xin.app.framework.mvp.IPresenter
import org.simple.eventbus.EventBus

/**
 * Injects the arguments before the presenter is created; the view is built by initView and filled
 * by initData once it exists.
 */
abstract class BaseMVPFragment<P : IPresenter> : Fragment() {
    var presenter: P? = null
        private set

    abstract fun initView(inflater: LayoutInflater, container: ViewGroup?): View?

    abstract fun initData()

    abstract fun createPresenter(): P?

    open fun useEventBus(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        ARouter.getInstance().inject(this)
        return initView(inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = createPresenter()
        if (useEventBus()) EventBus.getDefault().register(this)
        initData()
    }

    override fun onDestroyView() {
        if (useEventBus()) EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }
}
