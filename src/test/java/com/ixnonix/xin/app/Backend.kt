package com.ixnonix.xin.app

import backend.BackendServer
import com.ixnonix.xin.app.framework.util.oss.OSSManager
import com.ixnonix.xin.app.network.RetrofitUtils
import com.umeng.socialize.sina.helper.MD5
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/**
 * Starts the backend stand-in on a free loopback port and points the app's settings at it.
 */
object Backend {
    /** Registers a phone with this password through the server's own endpoints, as the app would. */
    fun register(server: BackendServer, phone: String, password: String) {
        post(server, "login/getPhoneCode", """{"functionType":0,"phone":"$phone"}""")
        post(server, "login/register", """{"phone":"$phone","password":"${MD5.hexdigest(password)}","phoneCode":"${server.codeFor(phone)}"}""")
    }

    private fun post(server: BackendServer, path: String, json: String) {
        val request = Request.Builder().url(server.url() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build()
        OkHttpClient().newCall(request).execute().close()
    }

    fun start(): BackendServer = BackendServer.start(0).also {
        RetrofitUtils.baseUrl = it.url()
        OSSManager.endpoint = it.url().trimEnd('/')
    }
}
