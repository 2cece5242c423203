/*
 * Shows a list of album images, building a recycler adapter over the images passed in and giving
 * each item the adapter and the take-photo callback. The images are copied into the inherited list
 * when the adapter is built, and an event-bus message later redraws it.
 */
package com.ixnonix.xin.app.presenter

import android.support.v7.widget.RecyclerView
import com.ixnonix.xin.app.framework.adapter.CommonRcvAdapter
import com.ixnonix.xin.app.framework.adapter.item.AdapterItem
import com.ixnonix.xin.app.framework.adapter.item.RcvAdapterItem
import com.ixnonix.xin.app.framework.mvp.IListView
import com.ixnonix.xin.app.framework.mvp.ListPresenter
import com.ixnonix.xin.app.items.AlbumImageItem
import com.ixnonix.xin.model.ImageModel
import org.simple.eventbus.Subscriber

class AlbumDialogPresenter(
        val takePhoto: () -> Unit,
        var images: List<ImageModel>,
        val view: IListView
) : ListPresenter<ImageModel>(
        view
) {

    lateinit var adapter: CommonRcvAdapter<ImageModel>

    override fun createAdapter(): RecyclerView.Adapter<RcvAdapterItem<ImageModel>> {
        // Appends to the inherited dataList rather than replacing it, so the adapter sees exactly
        // the images given at construction.
        dataList.addAll(images)
        adapter = object : CommonRcvAdapter<ImageModel>(dataList) {
            override fun createItem(type: Any): AdapterItem<ImageModel> {
                // The lateinit adapter is already assigned when items are created, because items
                // are made only once the adapter is in use.
                return AlbumImageItem(adapter, takePhoto)
            }
        }
        return adapter
    }

    /**
     * Returning true opts into the event bus, which the tagged subscriber below needs in order to
     * receive events.
     */
    override fun useEventBus(): Boolean {
        return true
    }

    /**
     * Nothing is fetched, so the list holds only the images supplied at construction.
     */
    override fun requestData(pullToRefresh: Boolean) {}

    @Subscriber(tag = "refresh_publish_photo_recycleview")
    private fun refreshPublishPhotoRecycleView(result: Int) {
        // The Int payload is ignored, and the wrapper is notified instead of the inner adapter.
        adapterWrapper.notifyDataSetChanged()
    }
}
