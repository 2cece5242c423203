package com.ixnonix.xin.app.framework.load

import android.net.Uri
import android.widget.ImageView
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.AlbumLoader
import java.io.File

/**
 * The album's thumbnails: a Fresco view loads them through Fresco, a plain one from the file.
 */
class FrescoAlbumLoader : AlbumLoader {
    override fun load(imageView: ImageView, albumFile: AlbumFile) {
        load(imageView, albumFile.path)
    }

    override fun load(imageView: ImageView, url: String) {
        val uri = if (url.startsWith("http")) Uri.parse(url) else Uri.fromFile(File(url))
        imageView.setImageURI(uri)
    }
}
