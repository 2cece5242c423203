/*
 * Shows the channels of one style in a RecyclerView. requestData sends styleId to the channel list
 * API, flattens the returned groups into one list and hands it to the inherited onDataSuccess.
 * createAdapter builds HomeStampItem rows over the inherited dataList and routes each row's click
 * to itemClick. itemClick either shows a locked message or opens the channel by its id. The
 * injected api must be set before requestData runs.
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
import com.ixnonix.xin.app.items.HomeStampItem
import com.ixnonix.xin.app.model.ResonseChannel
import com.ixnonix.xin.app.network.HttpSubscriber
import com.ixnonix.xin.app.network.provider.APIService
import com.ixnonix.xin.app.utils.PageSkipUtils
import com.ixnonix.xin.model.ChannelModel
import com.alibaba.android.arouter.facade.annotation.Autowired

import timber.log.Timber

class ChannelFragmentPresenter(
        iListView: IListView,
        private val styleId: Int
) : ListPresenter<ChannelModel>(iListView) {

    /**
     * The matching ARouter injector assigns this; requestData throws
     * UninitializedPropertyAccessException if it has not run.
     */
    @Autowired
    lateinit var api: APIService

    /**
     * Assigned only in createAdapter, so it must not be read before that call.
     */
    lateinit var adapter: CommonRcvAdapter<ChannelModel>

    override fun createAdapter(): RecyclerView.Adapter<RcvAdapterItem<ChannelModel>> {
        setPageLimit(1000)
        // createItem ignores the type, so every row, whatever its type, is a HomeStampItem over
        // the shared dataList.
        adapter = object : CommonRcvAdapter<ChannelModel>(dataList) {
            override fun createItem(type: Any): AdapterItem<ChannelModel> {
                // The bound reference makes a tap on a row call itemClick with that row's model.
                return HomeStampItem(this@ChannelFragmentPresenter::itemClick)
            }
        }
        return adapter
    }

    override fun requestData(pullToRefresh: Boolean) {
        // The styleId given at construction picks which channels are requested.
        api.channelList(ResonseChannel(styleId))
                .bindToLifecycle(owner)
                // flatten the channel groups into a single list of channels
                .map {
                    // Group order is kept: groups holding 3 and 2 channels give one list of 5, and
                    // an empty response gives an empty list.
                    val channels = arrayListOf<ChannelModel>()
                    for (channelListModel in it) {
                        channels.addAll(channelListModel.channelVOList)
                    }
                    channels
                }
                .subscribe(object : HttpSubscriber<List<ChannelModel>>() {
                    override fun onNext(t: List<ChannelModel>) {
                        onDataSuccess(t)
                    }

                    override fun onError(e: Throwable) {
                        // The base subscriber's error handling runs first, then the error is
                        // logged.
                        super.onError(e)
                        Timber.e(e)
                    }
                })
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        iListView.getRecyclerView().apply {
            val context = this.context
            // The divider colour is transparent, so the decoration only adds dp_27 of spacing
            // between rows.
            addItemDecoration(HorizontalDividerItemDecoration.Builder(context)
                    .color(ContextCompat.getColor(context, android.R.color.transparent))
                    .sizeResId(R.dimen.dp_27)
                    .build())
        }
    }

    fun itemClick(model: ChannelModel) {
        model.apply {
            // A null id does nothing: no message and no navigation.
            this.id?.apply {
                // Channels with isPublish 3 are blocked, and the message is shown only if rootView
                // is not null.
                if (model.isPublish == 3) {
                    this@ChannelFragmentPresenter.rootView?.showMessage("未解锁，无法查看此频道内容")
                } else {
                    // Inside id?.apply, this is the non-null id, so skipMailList gets the id, not
                    // the model.
                    PageSkipUtils.skipMailList(this)
                }
            }
        }
    }

    /**
     * Answers false for any newData, null included.
     */
    override fun checkLoadMore(newData: MutableList<ChannelModel>?): Boolean {
        return false
    }
}
