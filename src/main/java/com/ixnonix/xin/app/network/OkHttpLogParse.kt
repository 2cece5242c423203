package com.ixnonix.xin.app.network

import okhttp3.Request
import okhttp3.Response
import okio.Buffer
import java.io.IOException

/**
 * One line per request: method, url, headers and the body as text.
 */
@Throws(IOException::class)
fun parseString(request: Request): String {
    val body = request.body()?.let { body ->
        val buffer = Buffer()
        body.writeTo(buffer)
        buffer.readUtf8()
    } ?: ""
    return "${request.method()} ${request.url()} ${request.headers().toMultimap()} $body"
}

/**
 * The response's code, url and body text. Reading the body consumes it, so pass a copy.
 */
@Throws(IOException::class)
fun parseString(response: Response): String {
    return "${response.code()} ${response.request().url()} ${response.body()?.string() ?: ""}"
}
