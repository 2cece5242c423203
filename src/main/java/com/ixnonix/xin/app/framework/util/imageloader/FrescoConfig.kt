package com.ixnonix.xin.app.framework.util.imageloader

import android.app.Application
import com.facebook.cache.disk.DiskCacheConfig
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory
import com.facebook.imagepipeline.core.ImagePipelineConfig
import okhttp3.OkHttpClient
import java.io.File

/**
 * Fresco fetches over the given OkHttp client and keeps its disk cache in cacheDir/fresco.
 */
object FrescoConfig {
    fun getConfigBuilder(context: Application, cacheDir: File, client: OkHttpClient): ImagePipelineConfig.Builder {
        return OkHttpImagePipelineConfigFactory.newBuilder(context, client)
                .setDownsampleEnabled(true)
                .setMainDiskCacheConfig(DiskCacheConfig.newBuilder(context)
                        .setBaseDirectoryPath(cacheDir)
                        .setBaseDirectoryName("fresco")
                        .build())
    }
}
