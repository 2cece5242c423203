/*
 * Loads one channel's topics into a RecyclerView and opens a topic's story list when a row is
 * tapped. The ListPresenter base drives the flow: createAdapter wraps the shared dataList,
 * requestData fetches topics through the injected api and hands them to onDataSuccess, and
 * initRecyclerView adds spacing between rows.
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
import com.ixnonix.xin.app.framework.util.bindToLifecycle
import com.ixnonix.xin.app.items.TopicListItem
import com.ixnonix.xin.app.network.HttpSubscriber
import com.ixnonix.xin.app.network.provider.APIService
import com.ixnonix.xin.app.utils.PageSkipUtils
import com.ixnonix.xin.model.TopicModel
import com.alibaba.android.arouter.facade.annotation.Autowired

class HotTopicListActivityPresenter(iListView: IListView, val channelId: Long) : ListPresenter<TopicModel>(iListView) {
    @Autowired
    lateinit var api: APIService

    override fun createAdapter(): RecyclerView.Adapter<RcvAdapterItem<TopicModel>> {
        return object : CommonRcvAdapter<TopicModel>(dataList) {
            override fun createItem(type: Any): AdapterItem<TopicModel> {
                // Every row uses the same item type, and each TopicListItem gets itemClick as its
                // tap callback.
                return TopicListItem(this@HotTopicListActivityPresenter::itemClick)
            }
        }
    }

    override fun requestData(pullToRefresh: Boolean) {
        // The call is bound to the owner's lifecycle; pullToRefresh is not read, so a refresh and
        // the first load send the same request.
        api.topics(channelId).bindToLifecycle(owner)
                .subscribe(object : HttpSubscriber<List<TopicModel>>() {
                    override fun onNext(t: List<TopicModel>) {
                        onDataSuccess(t)
                    }
                })
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        val rcv = iListView.getRecyclerView()
        val context = rcv.context
        // A transparent divider dp_30 tall works only as spacing between rows.
        rcv.addItemDecoration(
                HorizontalDividerItemDecoration.Builder(context)
                        .color(ContextCompat.getColor(context, android.R.color.transparent))
                        .sizeResId(R.dimen.dp_30)
                        .build())
    }

    fun itemClick(model: TopicModel) {
        // Topics without an id are skipped, since the story list is opened by id.
        if (model.id != null) {
            PageSkipUtils.skipTopicStoryList(model.id, model.name)
        }
    }
}
