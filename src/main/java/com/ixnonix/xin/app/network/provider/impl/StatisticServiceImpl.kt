/*
 * Registers a StatisticsService provider under an ARouter path and, when ARouter runs init, builds
 * its StatisticApi from the shared Retrofit instance.
 */
package com.ixnonix.xin.app.network.provider.impl

import android.content.Context
import com.ixnonix.xin.app.network.RetrofitUtils
import com.ixnonix.xin.app.network.api.StatisticApi
import com.ixnonix.xin.app.network.provider.StatisticsService
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/api/StatisticsService")
class StatisticServiceImpl : StatisticsService {

    /**
     * Public lateinit field assigned only in init; reading it before init runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var api: StatisticApi

    override fun init(context: Context?) {
        api = RetrofitUtils.retrofit.create(StatisticApi::class.java)
    }

    override fun activationInformation() {
        TODO("not implemented")
    }

    override fun loginData(type: String, typeInfo: String) {
        TODO("not implemented")
    }

    override fun shareData(type: String) {
        TODO("not implemented")
    }

    override fun registerData(type: String) {
        TODO("not implemented")
    }
}
