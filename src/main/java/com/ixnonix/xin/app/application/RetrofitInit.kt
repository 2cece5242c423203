/*
 * Reads RetrofitUtils.retrofit at app startup and discards the value, so that property's getter
 * runs during initialisation.
 */
package com.ixnonix.xin.app.application

import android.app.Application

import com.ixnonix.xin.app.network.RetrofitUtils

class RetrofitInit : IAppInit {
    override fun init(application: Application) {
        RetrofitUtils.retrofit
    }
}
