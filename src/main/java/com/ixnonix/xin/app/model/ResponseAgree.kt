/*
 * Pairs a type code with a typeId; both are required.
 */
package com.ixnonix.xin.app.model

data class ResponseAgree(
    val type: Int,
    val typeId: Long
)
