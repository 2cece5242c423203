/*
 * Runtime exception carrying an API code, message and optional payload.
 */
package com.ixnonix.xin.app.network

class ApiException(
    val code: Int,
    val msg: String?,
    var model: Any? = null
) :
    RuntimeException("code: " + code + "  msg: " + msg) {
    /**
     * Ignores both arguments and returns toString().
     */
    fun getApiExceptionMessage(code: String, msg: String): String {
        return toString()
    }
}
