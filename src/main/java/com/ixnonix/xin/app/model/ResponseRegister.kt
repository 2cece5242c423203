/*
 * Holds phone, password and phone code, each nullable and read-only.
 */
package com.ixnonix.xin.app.model

data class ResponseRegister(
    val phone: String?,
    val password: String?,
    val phoneCode: String?
) {

}
