/*
 * Generic server reply holding a code, a message, an optional total and a payload. Gson also
 * accepts the keys "msg" and "resBody".
 */
package com.ixnonix.xin.app.model

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

data class HttpResponse<out T : Any>(
    @JvmField val code: Int,
    @SerializedName(value = "message", alternate = ["msg"]) @JvmField val message: String,
    @JvmField val total: Int?,
    @SerializedName(value = "res", alternate = ["resBody"]) @JvmField val res: T? = null
)
