/*
 * Loads one topic's stories page by page, and loads them again when a matching filter event
 * arrives. initRecyclerView turns auto-loading off and starts the first load. requestData sends
 * topicId, the current page, the page size and the stored sex and ages filter to api.topicStories,
 * then passes the story list to onDataSuccess. getFilterParams is reached through the event bus
 * that useEventBus turns on.
 */
package com.ixnonix.xin.app.presenter

import com.ixnonix.xin.app.framework.mvp.IListView
import com.ixnonix.xin.app.framework.util.bindToLifecycle
import com.ixnonix.xin.app.model.ParamsFilter
import com.ixnonix.xin.app.model.ResponseChannelStory
import com.ixnonix.xin.app.model.StoryListModel
import com.ixnonix.xin.app.network.HttpSubscriber
import com.ixnonix.xin.app.network.provider.APIService
import com.alibaba.android.arouter.facade.annotation.Autowired
import org.simple.eventbus.Subscriber

/**
 *  TopicPresenter
 */
class TopicStoryListActivityPresenter(iListView: IListView, private val topicId: Long) :
        StoryListPresenter(iListView) {

    @Autowired
    override lateinit var api: APIService

    /**
     * Both stay null until a filter event for this topic arrives, and they are sent exactly as
     * stored.
     */
    private var sex: Int? = null
    private var ages: List<Int>? = null

    override fun initRecyclerView() {
        super.initRecyclerView()

        setAutoLoad(false)

        loadData(true)
    }

    override fun requestData(pullToRefresh: Boolean) {
        api.topicStories(topicId, ResponseChannelStory(currentPage, pageLimit, sex, ages))
                .bindToLifecycle(owner)
                .subscribe(object : HttpSubscriber<StoryListModel>() {
                    override fun onNext(t: StoryListModel) {
                        onDataSuccess(t.storyList)
                    }
                })
    }

    override fun useEventBus(): Boolean {
        return true
    }

    /**
     * 筛选参数
     */
    @Subscriber(tag = "start_filter_story_list")
    fun getFilterParams(paramsFilter: ParamsFilter) {
        val pageId = paramsFilter.pageId
        // Events with no pageId, or for another topic, change nothing: with topicId 5, a pageId of
        // 6 is ignored.
        if (pageId != null && topicId == pageId) {
            sex = paramsFilter.gender
            ages = paramsFilter.ages
            requestData(true)
        }
    }
}
