/*
 * Report data with required cause text, reportType and target typeId.
 */
package com.ixnonix.xin.app.model

data class ResonseReport(
    val cause: String,
    val reportType: Int,
    val typeId: Long
)
