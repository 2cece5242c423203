/*
 * Manages the grid of photo paths picked for a new story, keeping it in step with AlbumMetaData's
 * selection. Each PhotoItem can delete its photo or open the viewer. After any change, the footer
 * is shown or hidden against the selection limit and the adapter wrapper redraws.
 */
package com.ixnonix.xin.app.presenter

import android.support.v7.widget.RecyclerView
import android.view.View
import com.ixnonix.xin.app.framework.adapter.CommonRcvAdapter
import com.ixnonix.xin.app.framework.adapter.item.AdapterItem
import com.ixnonix.xin.app.framework.adapter.item.RcvAdapterItem
import com.ixnonix.xin.app.framework.mvp.IListView
import com.ixnonix.xin.app.framework.mvp.ListPresenter
import com.ixnonix.xin.app.framework.util.jolyglot
import com.ixnonix.xin.app.items.PhotoItem
import com.ixnonix.xin.app.utils.AlbumMetaData
import com.ixnonix.xin.app.utils.PageSkipUtils

class StoryPublishPresenter(val view: IListView) : ListPresenter<String>(view) {

    lateinit var adapter: CommonRcvAdapter<String>

    override fun createAdapter(): RecyclerView.Adapter<out RcvAdapterItem<String>> {
        adapter = object : CommonRcvAdapter<String>(dataList) {
            override fun createItem(type: Any): AdapterItem<String> {
                return PhotoItem(this@StoryPublishPresenter::deletePhoto, this@StoryPublishPresenter::photoView)
            }
        }
        return adapter
    }

    /**
     * No network load happens here; pullToRefresh is ignored and only the footer state is updated.
     */
    override fun requestData(pullToRefresh: Boolean) {
        refresh()
    }

    override fun useEventBus() = true

    // hides the footer once the photo selection limit is reached
    fun refresh() {
        // Exactly at the limit the footer is gone; one below the limit it shows again.
        if (dataList.size >= AlbumMetaData.MAX_SELECT_PHOTO_NUM) {
            adapterWrapper.footerView?.visibility = View.GONE
        } else {
            adapterWrapper.footerView?.visibility = View.VISIBLE
        }
    }

    fun deletePhoto(imagePath: String) {
        // The path is removed both here and in AlbumMetaData so the two selections stay equal.
        dataList.remove(imagePath)
        AlbumMetaData.removeAlbumItem(imagePath)
        refresh()
        adapterWrapper.notifyDataSetChanged()
    }

    fun refreshPublishPhotos() {
        // The list is rebuilt from AlbumMetaData, replacing whatever it held.
        dataList.clear()
        dataList.addAll(AlbumMetaData.set2List())
        refresh()
        adapterWrapper.notifyDataSetChanged()
    }

    fun photoView(pos:Int){
        // The viewer receives the tapped position along with the whole list serialized as JSON.
        PageSkipUtils.skipPhotoView(pos,jolyglot.toJson(dataList))
    }
}
