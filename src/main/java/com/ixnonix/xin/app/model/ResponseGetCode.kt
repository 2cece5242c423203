/*
 * Immutable pair of an integer function type and a phone string.
 */
package com.ixnonix.xin.app.model

data class ResponseGetCode(val functionType: Int, val phone: String) {

}
