package com.ixnonix.xin.app.framework.mvp

import android.arch.lifecycle.LifecycleObserver

/**
 * A presenter follows the lifecycle of the view that hosts it.
 */
interface IPresenter : LifecycleObserver
