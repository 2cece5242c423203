package com.ixnonix.xin.app.framework.analytics

/**
 * What an analytics implementation records.
 */
interface Analyticsable {
    fun onError(message: String?, e: Throwable?)
}

/**
 * Holds the app's analytics implementation and hands events to it.
 */
object AnalyticsAgent {
    private var analyticsable: Analyticsable? = null

    @JvmStatic
    fun setAnalyticsable(impl: Analyticsable) {
        analyticsable = impl
    }

    fun onError(message: String?, e: Throwable?) {
        analyticsable?.onError(message, e)
    }
}
