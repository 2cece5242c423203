package com.ixnonix.xin.model

object ReportType {
    /**
     * Codes 0, 1 and 2 tell which kind of item a report targets. They must stay distinct.
     */
    const val REPOET_STORY = 0
    const val REPOET_COMMENT = 1
    const val REPOET_CHART = 2
}
