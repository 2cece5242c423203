/*
 * Counts activities between onActivityStarted and onActivityStopped once init has registered this
 * object with the Application; isForeground reads that count, so it turns false when every started
 * activity has stopped.
 */
package com.ixnonix.xin.app.framework.util

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Tells whether any of the app's activities is started, i.e. the app is in the foreground.
 */
object Foreground : Application.ActivityLifecycleCallbacks {
    /**
     * Never goes below zero: a stop with no matching start, such as one for an activity started
     * before init reset the count, is ignored.
     */
    private var started = 0

    val isForeground: Boolean
        get() = started > 0

    @JvmStatic
    fun init(application: Application) {
        started = 0
        // Unregistering first keeps a repeated init from registering twice, which would count each
        // start twice.
        application.unregisterActivityLifecycleCallbacks(this)
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityStarted(activity: Activity) {
        started++
    }

    override fun onActivityStopped(activity: Activity) {
        if (started > 0) started--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
