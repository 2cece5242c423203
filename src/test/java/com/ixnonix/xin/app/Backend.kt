package com.ixnonix.xin.app

import backend.BackendServer
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.ixnonix.xin.app.framework.util.oss.OSSManager
import com.ixnonix.xin.app.network.RetrofitUtils
import com.ixnonix.xin.app.utils.UserManager
import com.ixnonix.xin.model.UserInfo
import com.umeng.socialize.sina.helper.MD5
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/**
 * Starts the backend stand-in on a free loopback port and points the app's settings at it; the
 * helpers call its endpoints directly, as the app would.
 */
object Backend {
    /** Registers a phone with this password; returns the new user's id. */
    fun register(server: BackendServer, phone: String, password: String): Long {
        post(server, "login/getPhoneCode", """{"functionType":0,"phone":"$phone"}""")
        return post(server, "login/register", """{"phone":"$phone","password":"${MD5.hexdigest(password)}","phoneCode":"${server.codeFor(phone)}"}""")
                .asJsonObject["userId"].asLong
    }

    /** Registers the phone with the given profile and signs the app in as that user. */
    fun signIn(server: BackendServer, phone: String, sex: Int = 1, age: Int = 90, commentName: String? = null): UserInfo {
        val id = register(server, phone, "abc123")
        val name = commentName?.let { ""","commentName":"$it"""" } ?: ""
        val user = post(server, "login/upUser", """{"sex":$sex,"age":$age$name}""", id)
        return Gson().fromJson(user, UserInfo::class.java).also { UserManager.refreshUserInfo(it) }
    }

    /** Publishes a public story as this user; returns its id. */
    fun publish(server: BackendServer, userId: Long, channelId: Long, content: String): Long =
            post(server, "story/publish", """{"channelId":$channelId,"content":"$content","privateSign":1,"chatOpen":1}""", userId)
                    .asJsonObject["id"].asLong

    /** Stores a file in the stand-in's object storage, as an upload would. */
    fun upload(server: BackendServer, name: String, bytes: ByteArray) {
        val request = Request.Builder().url(server.url() + name).put(RequestBody.create(MediaType.parse("image/jpeg"), bytes)).build()
        OkHttpClient().newCall(request).execute().close()
    }

    fun post(server: BackendServer, path: String, json: String, userId: Long = 0): JsonElement {
        val request = Request.Builder().url(server.url() + path).header("x-user-id", userId.toString())
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build()
        return OkHttpClient().newCall(request).execute().use { JsonParser().parse(it.body()!!.string()).asJsonObject["res"] }
    }

    fun start(): BackendServer = BackendServer.start(0).also {
        RetrofitUtils.baseUrl = it.url()
        OSSManager.endpoint = it.url().trimEnd('/')
    }
}
