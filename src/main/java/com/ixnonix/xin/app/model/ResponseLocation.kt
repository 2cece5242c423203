/*
 * Holds one mutable, nullable laction string, which is null unless given.
 */
package com.ixnonix.xin.app.model

data class ResponseLocation(var laction: String? = null) {
}
