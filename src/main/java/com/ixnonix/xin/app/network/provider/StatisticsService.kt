package com.ixnonix.xin.app.network.provider

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * The statistics the app reports, reached through the router.
 */
interface StatisticsService : IProvider {
    fun activationInformation()

    fun loginData(type: String, typeInfo: String)

    fun shareData(type: String)

    fun registerData(type: String)
}
