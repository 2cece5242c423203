/*
 * Binds an IView to BasePresenter and adds no behavior of its own.
 */
package com.ixnonix.xin.app.presenter

import com.ixnonix.xin.app.framework.mvp.BasePresenter
import com.ixnonix.xin.app.framework.mvp.IView

class MineActivityPresenter(iView: IView) : BasePresenter<IView>(iView)
