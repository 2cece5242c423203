/*
 * Carries only page number and page size as read-only integers.
 */
package com.ixnonix.xin.app.model

data class ResponseListPage(
    val pageNum: Int,
    val pageSize: Int
) {
}
