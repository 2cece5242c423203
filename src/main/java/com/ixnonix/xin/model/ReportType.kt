/*
 * Integer codes that tell which kind of content is being reported.
 */
package com.ixnonix.xin.model

object ReportType {
    const val REPORT_STORY = 0
    const val REPORT_COMMENT = 1
    const val REPORT_CHART = 2
}
