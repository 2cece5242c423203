/*
 * Adds nothing to BasePresenter; it only binds it to an IView.
 */
package com.ixnonix.xin.app.presenter

import com.ixnonix.xin.app.framework.mvp.BasePresenter
import com.ixnonix.xin.app.framework.mvp.IView

class SettingMineFragmentPresenter(iView: IView) : BasePresenter<IView>(iView) {
}
