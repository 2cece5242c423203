package com.ixnonix.xin.app.framework.util.network

import java.security.MessageDigest

/**
 * The request header entries and their signature: disgest is the MD5 (hex) of every other entry
 * in order followed by the secret key, so the server can check that none was changed.
 */
class DigestRule(
        secretKey: String,
        val accessToken: String?,
        val version: String,
        val deviceId: String,
        val platform: String,
        val userId: String?,
        val timestamp: String
) {
    val disgest: String = MessageDigest.getInstance("MD5")
            .digest("${accessToken ?: ""}$version$deviceId$platform${userId ?: ""}$timestamp$secretKey".toByteArray())
            .joinToString("") { "%02x".format(it) }
}
