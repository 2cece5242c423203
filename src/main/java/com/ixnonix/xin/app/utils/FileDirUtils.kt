package com.ixnonix.xin.app.utils

import com.blankj.utilcode.util.Utils
import java.io.File

/**
 * The app's working directories, under its cache directory; each is created on demand.
 */
object FileDirUtils {
    fun getAudioCacheDir(): File = dir("audio")

    fun getImageDir(): File = dir("image")

    fun getRecordDir(): File = dir("record")

    private fun dir(name: String): File = File(Utils.getApp().cacheDir, name).apply { mkdirs() }
}
