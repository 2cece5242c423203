/*
 * Configures the Album picker library with a Fresco-based image loader and the Chinese locale.
 */
package com.ixnonix.xin.app.application

import android.app.Application

import com.ixnonix.xin.app.framework.load.FrescoAlbumLoader
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumConfig

import java.util.Locale

class AlbumInit : IAppInit {
    override fun init(application: Application) {
        // initialize the album on a background thread
        val thread = Thread(object : Runnable {
            override fun run() {
                Album.initialize(AlbumConfig.newBuilder(application)
                        .setAlbumLoader(FrescoAlbumLoader())
                        .setLocale(Locale.CHINA)
                        .build())
            }
        })
        // Nothing joins this thread, so onCreate returns without waiting for the Album setup to
        // finish.
        thread.start()
    }
}
