/*
 * Lists the topics of one channel and passes the chosen topic to the caller's itemClick. One
 * request for the channel's topics fills dataList. Each row is a PublistTopicItem wired to that
 * callback.
 */
package com.ixnonix.xin.app.presenter

import android.support.v7.widget.RecyclerView
import com.ixnonix.xin.app.framework.adapter.CommonRcvAdapter
import com.ixnonix.xin.app.framework.adapter.item.AdapterItem
import com.ixnonix.xin.app.framework.adapter.item.RcvAdapterItem
import com.ixnonix.xin.app.framework.mvp.IListView
import com.ixnonix.xin.app.framework.mvp.ListPresenter
import com.ixnonix.xin.app.items.PublistTopicItem
import com.ixnonix.xin.app.network.HttpSubscriber
import com.ixnonix.xin.app.network.provider.APIService
import com.ixnonix.xin.model.TopicModel
import com.alibaba.android.arouter.facade.annotation.Autowired

class TopicDialogPresenter(
        val view: IListView,
        val channelId: Long,
        val itemClick: (TopicModel) -> Unit
) : ListPresenter<TopicModel>(view) {

    lateinit var adapter: CommonRcvAdapter<TopicModel>

    /**
     * Filled by ARouter injection; requestData must not run before it is set, or the lateinit
     * access throws.
     */
    @Autowired
    lateinit var api: APIService

    override fun createAdapter(): RecyclerView.Adapter<out RcvAdapterItem<TopicModel>> {
        adapter = object : CommonRcvAdapter<TopicModel>(dataList){
            override fun createItem(type: Any): AdapterItem<TopicModel> {
                return PublistTopicItem(itemClick)
            }

        }
        return adapter
    }

    override fun requestData(pullToRefresh: Boolean) {
        api.channelTopics(channelId).subscribe(object: HttpSubscriber<List<TopicModel>>(false){
            override fun onNext(topics: List<TopicModel>) {
                // Results are appended to what dataList already holds, and nothing is cleared
                // first. The plain adapter is notified here, not adapterWrapper.
                dataList.addAll(topics)
                adapter.notifyDataSetChanged()
            }
        })
    }
}
