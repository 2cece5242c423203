/*
 * Holds a nullable page id plus optional gender and ages filters.
 */
package com.ixnonix.xin.app.model

data class ParamsFilter(
    val pageId: Long?,
    val gender: Int? = null,
    val ages: List<Int>? = null
)
