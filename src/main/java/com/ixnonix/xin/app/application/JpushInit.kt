/*
 * Initializes JPush with debug mode off, and logs any exception so that it does not stop
 * application startup.
 */
package com.ixnonix.xin.app.application

import android.app.Application

import cn.jpush.android.api.JPushInterface

import timber.log.Timber

class JpushInit : IAppInit {
    override fun init(application: Application) {
        try {
            JPushInterface.setDebugMode(false)
            JPushInterface.init(application)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }
}
