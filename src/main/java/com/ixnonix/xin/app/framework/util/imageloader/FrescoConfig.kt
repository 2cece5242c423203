package com.ixnonix.xin.app.framework.util.imageloader

import android.app.Application
import com.facebook.cache.disk.DiskCacheConfig
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.MemoryChunkType
import okhttp3.OkHttpClient
import java.io.File

/**
 * Fresco fetches over the given OkHttp client and keeps its disk cache in cacheDir/fresco. Its
 * buffers stay on the Java heap and images decode without Fresco's native code, which the host here
 * does not have.
 */
object FrescoConfig {
    fun getConfigBuilder(context: Application, cacheDir: File, client: OkHttpClient): ImagePipelineConfig.Builder {
        return OkHttpImagePipelineConfigFactory.newBuilder(context, client)
                .setDownsampleEnabled(true)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true)
                .setMainDiskCacheConfig(DiskCacheConfig.newBuilder(context)
                        .setBaseDirectoryPath(cacheDir)
                        .setBaseDirectoryName("fresco")
                        .build())
    }
}
