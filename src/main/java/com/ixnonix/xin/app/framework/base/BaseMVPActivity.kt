package com.ixnonix.xin.app.framework.base

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.ixnonix.xin.app.framework.mvp.IPresenter
import com.ixnonix.xin.app.framework.widget.LoadingDialog
import org.simple.eventbus.EventBus

/**
 * Sets the layout, injects the route extras before the presenter is created, registers on the
 * EventBus, then lets the screen set its status bar and its data.
 */
abstract class BaseMVPActivity<P : IPresenter> : AppCompatActivity() {
    var presenter: P? = null
        private set
    val mLoadingDialog: LoadingDialog by lazy { LoadingDialog(this) }

    abstract fun createPresenter(): P?

    abstract fun getLayoutResId(): Int

    abstract fun initData(savedInstanceState: Bundle?)

    open fun initStatusBar() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutResId())
        ARouter.getInstance().inject(this)
        presenter = createPresenter()
        EventBus.getDefault().register(this)
        initStatusBar()
        initData(savedInstanceState)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        if (mLoadingDialog.isShowing) mLoadingDialog.dismiss()
        super.onDestroy()
    }
}
