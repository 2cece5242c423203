/*
 * Shows device images in a grid, one album at a time, and keeps the picks in AlbumMetaData. The
 * albums are read once from MediaStore on first use, when the presenter is created in onCreate.
 * The presenter gets the first album with a camera placeholder in front, and a callback that opens
 * the camera. Choosing another album in the expand view refills the presenter's list in place.
 * EventBus events toggle picks or close the screen, and the submit view posts the result event
 * only when something is picked.
 */
package com.ixnonix.xin.app.activity

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.framework.base.BaseMVPActivity
import com.ixnonix.xin.app.framework.mvp.IListView
import com.ixnonix.xin.app.framework.util.LayoutManagerUtil
import com.ixnonix.xin.app.framework.util.rx.clicksThrottle
import com.ixnonix.xin.app.presenter.AlbumDialogPresenter
import com.ixnonix.xin.app.utils.AlbumMetaData
import com.ixnonix.xin.app.utils.FileDirUtils
import com.ixnonix.xin.app.widget.AlbumExpandView
import com.ixnonix.xin.model.AlbumModel
import com.ixnonix.xin.model.ImageModel
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import java.io.File

/**
 * The album screen: the device's photos, one album at a time, after a take-photo entry. The
 * choices are kept in AlbumMetaData; "完成" hands them to the publish screen.
 */
@Route(path = "/album/dialog")
class AlbumDialogActivity : BaseMVPActivity<AlbumDialogPresenter>(), IListView {
    /**
     * Lazy, so the MediaStore query runs on the calling thread the first time createPresenter or
     * initData reads it. The list always holds at least the combined album, so albums[0] exists
     * even with no images.
     */
    private val albums by lazy { loadAlbums() }

    override fun getLayoutResId() = R.layout.activity_album_dialog_layout

    /**
     * Index 0 of the presenter's list is the take-photo placeholder, so real images start at index
     * 1.
     */
    override fun createPresenter() = AlbumDialogPresenter(::takePhoto, withTakePhoto(albums[0].imageList), this)

    override fun getLayoutManager(): RecyclerView.LayoutManager = LayoutManagerUtil.getGridLayoutManager(this, 3)

    override fun getRecyclerView(): RecyclerView = findViewById(R.id.recyclerView)

    override fun initData(savedInstanceState: Bundle?) {
        val title = findViewById<TextView>(R.id.albumTitleTv)
        val expand = findViewById<AlbumExpandView>(R.id.albumExpandView)
        title.text = albums[0].name
        expand.mListener = object : AlbumExpandView.AlbumNameListener {
            override fun itemClick(itemName: String, dataList: ArrayList<ImageModel>) {
                title.text = itemName
                expand.visibility = View.GONE
                // The list is cleared and refilled rather than replaced, so anything holding the
                // same list instance sees the new album before the refresh.
                presenter?.dataList?.run {
                    clear()
                    addAll(withTakePhoto(dataList))
                }
                presenter?.adapterWrapper?.notifyDataSetChanged()
            }
        }
        expand.loadData(albums.toMutableList())
        title.clicksThrottle().subscribe {
            expand.visibility = if (expand.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        findViewById<View>(R.id.albumSubmitTv).clicksThrottle().subscribe {
            // With nothing picked, a tap does nothing and the screen stays open.
            if (AlbumMetaData.albumSelectedSet.isNotEmpty()) {
                EventBus.getDefault().post(0, "refresh_publish_photo_result")
                finish()
            }
        }
    }

    @Subscriber(tag = "refresh_publish_photo_set")
    fun refreshPublishPhotoSet(model: ImageModel) {
        // Picks are tracked by file path, the same key loadAlbums checks to mark images as already
        // picked.
        if (model.isSelected) AlbumMetaData.addAlbumItem(model.src) else AlbumMetaData.removeAlbumItem(model.src)
    }

    @Subscriber(tag = "close_album_photo_page")
    fun closeAlbumPhotoPage(result: Int) {
        finish()
    }

    private fun takePhoto() {
        startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), AlbumMetaData.REQUEST_CODE_TAKE_PHOTO)
    }

    /** The camera's picture is saved to the image directory and offered first in the list. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The camera intent carries no output URI, so the image comes back as a Bitmap in the
        // "data" extra. When there is no bitmap, nothing below runs.
        val bitmap = data?.extras?.get("data") as? Bitmap
        if (requestCode == AlbumMetaData.REQUEST_CODE_TAKE_PHOTO && bitmap != null) {
            // The file is named by the current time in milliseconds and written as JPEG at quality
            // 90.
            val file = File(FileDirUtils.getImageDir(), "${System.currentTimeMillis()}.jpg")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            // Inserted at index 1, just after the placeholder, so the new photo leads the real
            // images.
            presenter?.dataList?.add(1, ImageModel(src = file.absolutePath))
            presenter?.adapterWrapper?.notifyDataSetChanged()
        }
    }

    /** "全部照片" first, then one album per folder, newest photos first. */
    private fun loadAlbums(): List<AlbumModel> {
        // LinkedHashMap keeps folders in first-seen order. Since rows come newest first, the
        // folder holding the newest image comes first.
        val folders = LinkedHashMap<String, ArrayList<ImageModel>>()
        contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME),
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")?.use {
            while (it.moveToNext()) {
                // Columns are read by index in projection order: 0 is the id, 1 the path, 2 the
                // folder name.
                val src = it.getString(1)
                // A null folder name joins the group for an empty name. isSelected comes from the
                // pick set, so earlier picks show as picked again.
                folders.getOrPut(it.getString(2) ?: "") { ArrayList() }
                        .add(ImageModel(it.getLong(0), src, isSelected = AlbumMetaData.albumSelectedSet.contains(src)))
            }
        }
        // The combined album is joined folder by folder, not merged by date. Newest-first rows A
        // in X, B in Y and C in X give X=[A,C], Y=[B] and all=[A,C,B]. Its cover is null when
        // there are no images.
        val all = ArrayList(folders.values.flatten())
        // Each folder's cover is its first and newest image. Every folder has at least one, since
        // a key is only created together with an add.
        return listOf(AlbumModel("全部照片", all.firstOrNull()?.src, all)) + folders.map { AlbumModel(it.key, it.value[0].src, it.value) }
    }

    /**
     * The placeholder is an ImageModel with id -1, put in front of the images.
     */
    private fun withTakePhoto(images: List<ImageModel>) = listOf(ImageModel(id = -1)) + images
}
