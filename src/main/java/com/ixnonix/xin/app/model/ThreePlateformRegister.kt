/*
 * Five required non-null strings: access token, register type, register UID, phone and phone code.
 */
package com.ixnonix.xin.app.model

data class ThreePlateformRegister(
    val accessToken:String,
    val registerType:String,
    val registerUID:String,
    val phone:String,
    val phoneCode:String
) {
}
