/*
 * Pairs a report reason's text with its id; the id stays mutable.
 */
package com.ixnonix.xin.model

data class ReportReasonModel(
    var id:Long,
    val reason:String,
)
