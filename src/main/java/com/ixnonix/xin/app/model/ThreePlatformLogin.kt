/*
 * A plain class, not a data class, so equality is by reference and no copy is generated.
 */
package com.ixnonix.xin.app.model

class ThreePlatformLogin(val accessToken:String,val loginType:Int,val loginUID:String) {

}
