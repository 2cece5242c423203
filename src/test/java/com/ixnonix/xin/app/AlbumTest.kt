/*
 * Drives the album picker against a fake media store of four photos. One test picks photos in the
 * grid up to the limit and submits. The other opens a photo in the full-size preview, picks it
 * there and submits from that screen. AlbumMetaData holds the picks across screens and across
 * tests, so it is emptied first.
 */
package com.ixnonix.xin.app

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.ixnonix.xin.app.activity.AlbumDialogActivity
import com.ixnonix.xin.app.activity.AlbumSelectPhotoActivity
import com.ixnonix.xin.app.utils.AlbumMetaData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * Native graphics make the bitmaps real, so the JPEG files written below hold actual image data.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AlbumTest : BackendTest() {
    /** The device's media store, holding four real JPEG photos in one folder. */
    class Photos : ContentProvider() {
        companion object {
            val folder: String get() = RuntimeEnvironment.getApplication().cacheDir.path

            fun take() {
                // Registered under the media authority, so the app's media store queries reach
                // this provider.
                Robolectric.setupContentProvider(Photos::class.java, "media")
                for (it in 1..4) File(folder, "p$it.jpg").outputStream().use { out ->
                    Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(60 * it, 120, 200)) }
                            .compress(Bitmap.CompressFormat.JPEG, 90, out)
                }
            }
        }
        override fun onCreate() = true
        /**
         * Every query gets the same four rows, filling the requested columns in order with the id,
         * the file path and the folder name.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
                MatrixCursor(projection).apply { (1..4).forEach { addRow(arrayOf<Any>(it.toLong(), "$folder/p$it.jpg", "Camera")) } }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    /** The album screen over the four photos, with nothing picked yet and its grid laid out. */
    private fun openAlbum(): AlbumDialogActivity {
        Photos.take()
        AlbumMetaData.albumSelectedSet.clear()
        val album = Host.start(AlbumDialogActivity::class.java)
        // Five cells: the take-photo entry first, then the four photos.
        Host.until { album.findViewById<RecyclerView>(R.id.recyclerView).childCount == 5 }
        return album
    }

    @Test
    fun photosArePickedUpToTheLimitAndHandedBack() {
        val album = openAlbum()
        val grid = album.findViewById<RecyclerView>(R.id.recyclerView)
        for (row in 1..4) {
            // Rows 1 to 4 are the photos; the fourth pick goes over the limit of three, so it only
            // shows a toast.
            grid.getChildAt(row).findViewById<View>(R.id.photoCheckedIv).performClick()
            Host.run(100)
        }
        assertEquals("最多选择3张", ShadowToast.getTextOfLatestToast())
        // The three picks keep the order in which they were made.
        assertEquals((1..3).map { "${Photos.folder}/p$it.jpg" }, AlbumMetaData.set2List())
        album.findViewById<View>(R.id.albumSubmitTv).performClick()
        Host.until { album.isFinishing }
    }

    @Test
    fun aPhotoIsPreviewedFullSizeAndPickedThere() {
        val album = openAlbum()
        val grid = album.findViewById<RecyclerView>(R.id.recyclerView)
        grid.getChildAt(2).findViewById<View>(R.id.photoIv).performClick()
        val preview = Host.next<AlbumSelectPhotoActivity>()
        // The grid's third cell is p2, and it is the pager's second page because the take-photo
        // entry has no page.
        assertEquals(1, preview.findViewById<ViewPager>(R.id.photoViewPager).currentItem)
        preview.findViewById<View>(R.id.photoCheckedIv).performClick()
        Host.run(100)
        val submit = preview.findViewById<TextView>(R.id.albumSubmitTv)
        // The submit button counts the picks.
        assertEquals("(1)完成", submit.text.toString())
        submit.performClick()
        Host.until { preview.isFinishing && album.isFinishing }
        assertEquals(listOf("${Photos.folder}/p2.jpg"), AlbumMetaData.set2List())
    }
}
