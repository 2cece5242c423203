/*
 * Loads a channel's stories page by page for a list view, but only after the channel's own details
 * have arrived. initRecyclerView turns off the automatic first load and fetches the channel info.
 * On success it stores the model, sends it to the view as message 1 and starts a refreshing load.
 * requestData then asks for the current page together with the gender and age filters held in sex
 * and ages. A tagged event-bus filter updates those two fields and reloads, so filter state is
 * shared between the handler and every later page request.
 */
package com.ixnonix.xin.app.presenter

import com.ixnonix.xin.app.framework.mvp.IListView
import com.ixnonix.xin.app.framework.mvp.MVPMessage
import com.ixnonix.xin.app.framework.util.bindToLifecycle
import com.ixnonix.xin.app.model.ParamsFilter
import com.ixnonix.xin.app.model.ResponseChannelStory
import com.ixnonix.xin.app.model.StoryListModel
import com.ixnonix.xin.app.network.HttpSubscriber
import com.ixnonix.xin.app.network.provider.APIService
import com.ixnonix.xin.model.ChannelModel
import com.alibaba.android.arouter.facade.annotation.Autowired
import org.simple.eventbus.Subscriber

class MailBoxListActivityPresenter : StoryListPresenter {

    @Autowired
    override lateinit var api: APIService

    /**
     * Identifies the channel whose info and stories are fetched, and is matched against a filter's
     * pageId so that only filters for this channel apply.
     */
    private val channelId: Long
    /**
     * Stays null until a matching filter event arrives, and is sent unchanged in every page
     * request afterwards.
     */
    private var ages : List<Int>? = null
    private var sex : Int? = null

    var channelModel: ChannelModel? = null

    constructor(iListView: IListView, channelId: Long) : super(iListView) {
        this.channelId = channelId
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        //关闭首次自动加载，只有channelModel加载成功调用loadData
        setAutoLoad(false)
        loadChannelModel()
    }

    private fun loadChannelModel() {
        api.channelInfo(channelId)
                .bindToLifecycle(owner)
                .subscribe(object : HttpSubscriber<ChannelModel>() {
                    override fun onNext(t: ChannelModel) {
                        channelModel = t
                        // Message code 1 carries the ChannelModel to the view, and rootView must
                        // be non-null at this point or this line throws.
                        MVPMessage.obtain(rootView!!, 1, t)
                                .handleMessageToTarget()
                        // The first story load happens only here because auto-load was turned off;
                        // if channel info fails, onDataError runs instead and no stories are
                        // requested.
                        loadData(true)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        onDataError()
                    }
                })
    }

    override fun requestData(pullToRefresh: Boolean) {
        api.channelStories(channelId,
                ResponseChannelStory(currentPage, pageLimit, sex, ages))
                .bindToLifecycle(owner)
                .subscribe(object : HttpSubscriber<StoryListModel>(false) {
                    override fun onNext(t: StoryListModel) {
                        onDataSuccess(t.storyList)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        onDataError()
                    }
                })
    }

    override fun useEventBus(): Boolean {
        return true
    }

    @Subscriber(tag = "start_filter_story_list")
    fun getFilterParams(paramsFilter : ParamsFilter){
        // A filter without a pageId is ignored; for example, pageId 7 applies to the presenter for
        // channel 7, while pageId 8 does nothing.
        val value = paramsFilter.pageId?:return
        val areEqual = channelId == value
        if (areEqual){
            this.sex = paramsFilter.gender
            this.ages = paramsFilter.ages
            // Reloads from the first page so the list shows only stories that match the new
            // filter.
            loadData(true)
        }
    }
}
