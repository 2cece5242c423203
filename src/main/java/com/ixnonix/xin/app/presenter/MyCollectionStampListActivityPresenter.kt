/*
 * Shows the user's collected stamps in a list and fills it with stamps built locally, not fetched
 * from the network. The inherited ListPresenter hooks drive this: createAdapter builds an adapter
 * over the inherited dataList, requestData passes each new batch to onDataSuccess, and
 * initRecyclerView adds row spacing. Clicks on rows go back through itemClick, which sends the
 * view message code 1 with the clicked stamp as its payload.
 */
package com.ixnonix.xin.app.presenter

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView

import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.framework.adapter.CommonRcvAdapter
import com.ixnonix.xin.app.framework.adapter.item.AdapterItem
import com.ixnonix.xin.app.framework.adapter.item.RcvAdapterItem
import com.ixnonix.xin.app.framework.adapter.itemDecoration.HorizontalDividerItemDecoration
import com.ixnonix.xin.app.framework.mvp.IListView
import com.ixnonix.xin.app.framework.mvp.ListPresenter
import com.ixnonix.xin.app.framework.mvp.MVPMessage
import com.ixnonix.xin.app.items.StampCollectionItem
import com.ixnonix.xin.model.StampModel

@Suppress("MemberVisibilityCanBePrivate")
class MyCollectionStampListActivityPresenter(iListView: IListView) : ListPresenter<StampModel>(iListView) {
    /**
     * Assigned only inside createAdapter, so reading it before that runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: CommonRcvAdapter<StampModel>

    override fun createAdapter(): RecyclerView.Adapter<RcvAdapterItem<StampModel>> {
        return object : CommonRcvAdapter<StampModel>(dataList) {
            /**
             * The view type is ignored, so every row is a StampCollectionItem.
             */
            override fun createItem(type: Any): AdapterItem<StampModel> {
                return StampCollectionItem(this@MyCollectionStampListActivityPresenter::itemClick)
            }
        }.run {
            adapter = this
            adapter
        }
    }

    // Appends five placeholder stamps after the ones already loaded.
    override fun requestData(pullToRefresh: Boolean) {
        val mockList = ArrayList<StampModel>()
        // The range is inclusive and starts at the current size, so with 10 stamps loaded the ids
        // are 10 to 14 and the cover values are "story10" to "story14".
        for (index in dataList.size..(dataList.size + 4)) {
            mockList.add(StampModel(id = index.toLong(), coverUrl = String.format("story%s", index)))
        }
        onDataSuccess(mockList)
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        iListView.getRecyclerView().run {
            val context = this.context
            // The divider is transparent, so it only adds 30dp of spacing between rows.
            addItemDecoration(HorizontalDividerItemDecoration.Builder(context)
                    .color(ContextCompat.getColor(context, android.R.color.transparent))
                    .sizeResId(R.dimen.dp_30)
                    .build())
        }
    }

    fun itemClick(model: StampModel) {
        // rootView!! throws if the view is already detached.
        MVPMessage.obtain(rootView!!, 1, model).handleMessageToTarget()
    }
}
