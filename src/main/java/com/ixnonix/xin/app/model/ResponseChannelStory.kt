/*
 * Holds page number and page size, plus nullable sex and age-list values.
 */
package com.ixnonix.xin.app.model

data class ResponseChannelStory(
    val pageNum: Int,
    val pageSize: Int,
    val sex: Int?,
    val age: List<Int>?
)
