package com.ixnonix.xin.app

import backend.BackendServer
import com.ixnonix.xin.app.framework.util.oss.OSSManager
import com.ixnonix.xin.app.network.RetrofitUtils

/**
 * Starts the backend stand-in on a free loopback port and points the app's settings at it.
 */
object Backend {
    fun start(): BackendServer = BackendServer.start(0).also {
        RetrofitUtils.baseUrl = it.url()
        OSSManager.endpoint = it.url().trimEnd('/')
    }
}
