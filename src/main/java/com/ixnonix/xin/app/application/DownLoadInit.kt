/*
 * Configures rxdownload3 with database persistence, a download service, and notifications built by
 * ALNotificationFactoryImpl, and applies the settings through DownloadConfig.init.
 */
package com.ixnonix.xin.app.application

import android.app.Application

import com.ixnonix.xin.app.utils.ALNotificationFactoryImpl

import zlc.season.rxdownload3.core.DownloadConfig

class DownLoadInit : IAppInit {
    override fun init(application: Application) {
        val config = DownloadConfig.Builder.create(application)
                .enableDb(true)
                .enableService(true)
                .enableNotification(true)
                .setNotificationFactory(ALNotificationFactoryImpl())
        DownloadConfig.init(config)
    }
}
