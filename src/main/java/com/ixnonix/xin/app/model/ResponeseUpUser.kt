/*
 * Optional age, sex and commentName, each null unless given.
 */
package com.ixnonix.xin.app.model

data class ResponeseUpUser(
    val age: Int? = null,
    val sex: Int? = null,
    val commentName: String? = null
)
