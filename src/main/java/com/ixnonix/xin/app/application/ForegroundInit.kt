/*
 * Starts Foreground by passing the application to Foreground.init during startup.
 */
package com.ixnonix.xin.app.application

import android.app.Application

import com.ixnonix.xin.app.framework.util.Foreground

class ForegroundInit : IAppInit {
    override fun init(application: Application) {
        Foreground.init(application)
    }
}
