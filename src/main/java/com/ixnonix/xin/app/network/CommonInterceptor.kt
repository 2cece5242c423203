/*
 * Builds a JSON string of request headers from a DigestRule made of a stored user ID, the device
 * ID and the current time. getHeaderJson builds a new DigestRule through getDigestRule on each
 * call, so each call gets a fresh timestamp.
 */
package com.ixnonix.xin.app.network

import com.ixnonix.xin.app.framework.util.jolyglot
import com.ixnonix.xin.app.framework.util.network.DigestRule
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.ta.utdid2.device.UTDevice

private const val secretKey = "YOUR_SECRET_KEY"
/**
 * 将请求头签名实体转换成json
 */
fun getHeaderJson(): String {
    val headers = getDigestRule().run {
        mutableMapOf<String, String>().apply {
            // The token and user ID headers are left out when null or blank; the other headers are
            // always put.
            accessToken?.run {
                if (isNotBlank()) this@apply.put("x-access-token", this)
            }
            this@apply.put("x-version", version)
            this@apply.put("x-device-id", deviceId)
            this@apply.put("x-platform", platform)
            userId?.run {
                if (isNotBlank()) this@apply.put("x-user-id", this)
            }
            this@apply.put("x-timestamp", timestamp)
            this@apply.put("x-ticket", disgest)
        }
    }
    return jolyglot.toJson(headers)
}

private fun getDigestRule(): DigestRule {
    // Takes the first positive value of userId, register_user_id and register_three_user_id, in
    // that order, or 0 if none is positive.
    var userId = SPUtils.getInstance().getLong("userId", 0)

    if (userId <= 0) {
        userId = SPUtils.getInstance().getLong("register_user_id", 0)
    }
    if (userId <= 0) {
        userId = SPUtils.getInstance().getLong("register_three_user_id", 0)
    }
    return DigestRule(
        secretKey,
        "",
        "1.0.0",
        UTDevice.getUtdid(Utils.getApp()),
        "Android",
        userId.toString(),
        System.currentTimeMillis().toString()
    )
}
