/*
 * Sends Timber logging through Logger: the planted DebugTree passes each call to Logger, and the
 * only adapter added here uses a pretty format tagged ALetter.
 */
package com.ixnonix.xin.app.application

import android.app.Application

import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy

import timber.log.Timber

class LogInit : IAppInit {
    override fun init(application: Application) {
        val formatStrategy = PrettyFormatStrategy.newBuilder().methodCount(3).methodOffset(5).tag("ALetter").build()
        Logger.addLogAdapter(object : AndroidLogAdapter(formatStrategy) {
            // Returning false makes this adapter drop every message, so Timber output routed
            // through it is not printed.
            override fun isLoggable(priority: Int, tag: String?): Boolean {
                return false
            }
        })
        Timber.plant(object : Timber.DebugTree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                Logger.log(priority, tag, message, t)
            }
        })
    }
}
