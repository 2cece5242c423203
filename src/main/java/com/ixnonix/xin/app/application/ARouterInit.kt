/*
 * Initializes the ARouter routing framework with the application as one startup step.
 */
package com.ixnonix.xin.app.application

import android.app.Application

import com.alibaba.android.arouter.launcher.ARouter

class ARouterInit : IAppInit {
    override fun init(application: Application) {
        ARouter.init(application)
    }
}
