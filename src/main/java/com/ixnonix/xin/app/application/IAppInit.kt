/*
 * Contract for one startup step, which receives the Application during onCreate.
 */
package com.ixnonix.xin.app.application

import android.app.Application

interface IAppInit {
    fun init(application: Application)
}
