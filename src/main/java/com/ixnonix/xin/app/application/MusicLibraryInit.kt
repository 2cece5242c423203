/*
 * Sets up MusicLibrary with auto-play-next and an audio cache that is used while playing, stored
 * in the FileDirUtils audio cache directory and capped at 2000 files. This happens only when the
 * current process name does not contain ":musicLibrary". Any failure, including a null process
 * name hitting the !! operator, is caught, logged and reported through CountUtils.
 */
package com.ixnonix.xin.app.application

import android.app.Application

import com.ixnonix.xin.app.manager.MusicPlayerManager
import com.ixnonix.xin.app.utils.CountUtils
import com.ixnonix.xin.app.utils.FileDirUtils
import com.lzx.musiclibrary.cache.CacheConfig
import com.lzx.musiclibrary.manager.MusicLibrary
import com.lzx.musiclibrary.utils.BaseUtil

import timber.log.Timber

class MusicLibraryInit : IAppInit {
    override fun init(application: Application) {
        try {
            val processName = BaseUtil.getCurProcessName(application)
            // In a process whose name contains ":musicLibrary", setup is skipped and an error is
            // reported with the process name.
            if (!processName!!.contains(":musicLibrary")) {
                // The cache path is resolved when this runs, so an exception from FileDirUtils is
                // caught and reported by the handler below.
                val config = MusicLibrary.Builder(application)
                        .setAutoPlayNext(true)//设置自动播放
                        .setCacheConfig(CacheConfig.Builder()//设置缓存配置
                                .setCachePath(FileDirUtils.getAudioCacheDir().getAbsolutePath())
                                .setMaxCacheFilesCount(2000)//缓存最大文件数
                                .setOpenCacheWhenPlaying(true)//当正在播放的时候是否打开缓存功能
                                .build())
                        .build()
                config.init()
            } else {
                CountUtils.onError("初始化播放器失败,检测当前运行进程" + BaseUtil.getCurProcessName(application), null)
            }
        } catch (e: Exception) {
            Timber.e(e)
            CountUtils.onError("初始化播放器失败", e)
        }
        MusicPlayerManager.isPlaying
    }
}
