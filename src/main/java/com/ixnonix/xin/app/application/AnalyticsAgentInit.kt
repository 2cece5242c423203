/*
 * Hands CountUtils to AnalyticsAgent.setAnalyticsable as one startup step.
 */
package com.ixnonix.xin.app.application

import android.app.Application

import com.ixnonix.xin.app.framework.analytics.AnalyticsAgent
import com.ixnonix.xin.app.utils.CountUtils

class AnalyticsAgentInit : IAppInit {
    override fun init(application: Application) {
        AnalyticsAgent.setAnalyticsable(CountUtils)
    }
}
