/*
 * Passes the Application to the utilcode library's Utils.init, so its helpers can use it.
 */
package com.ixnonix.xin.app.application

import android.app.Application

import com.blankj.utilcode.util.Utils

class UtilsInit : IAppInit {
    override fun init(application: Application) {
        Utils.init(application)
    }
}
