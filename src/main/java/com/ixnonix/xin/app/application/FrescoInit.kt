/*
 * Builds a Fresco configuration for the app cache directory with a new OkHttpClient, attaches a
 * MyMemoryTrimmableRegistry, and initializes BigImageViewer with a Fresco loader built from that
 * configuration.
 */
package com.ixnonix.xin.app.application

import android.app.Application

import com.ixnonix.xin.app.framework.util.imageloader.FrescoConfig
import com.ixnonix.xin.app.framework.util.imageloader.MyMemoryTrimmableRegistry
import com.github.piasy.biv.BigImageViewer
import com.github.piasy.biv.loader.fresco.FrescoImageLoader

import java.io.File

import okhttp3.OkHttpClient

import timber.log.Timber

class FrescoInit : IAppInit {
    /**
     * Stays null until init runs; ALetterApplication reads this field to pass system trim levels
     * on to Fresco.
     */
    var mTrimmableRegistry: MyMemoryTrimmableRegistry? = null
    override fun init(application: Application) {
        fun initFresco(cacheDir: File) {
            Timber.i("initFresco CacheDir:%s", cacheDir)
            val configBuilder = FrescoConfig.getConfigBuilder(application, cacheDir, OkHttpClient())
            mTrimmableRegistry = MyMemoryTrimmableRegistry()
            configBuilder.setMemoryTrimmableRegistry(mTrimmableRegistry)
            BigImageViewer.initialize(FrescoImageLoader.with(application, configBuilder.build()))
        }
        initFresco(application.cacheDir)
    }
}
