/*
 * Loads the current user's liked stories one page at a time from the API and passes each page to
 * the list handling inherited from StoryListPresenter.
 */
package com.ixnonix.xin.app.presenter

import com.ixnonix.xin.app.framework.mvp.IListView
import com.ixnonix.xin.app.framework.util.bindToLifecycle
import com.ixnonix.xin.app.model.ResponseListPage
import com.ixnonix.xin.app.network.HttpSubscriber
import com.ixnonix.xin.app.network.provider.APIService
import com.ixnonix.xin.model.Story
import com.alibaba.android.arouter.facade.annotation.Autowired

class MyLikeStoryListActivityPresenter(iListView: IListView) : StoryListPresenter(iListView) {

    /**
     * The injector assigns this field, and it must run before requestData, because reading a
     * lateinit field too early throws.
     */
    @Autowired
    override lateinit var api: APIService

    override fun requestData(pullToRefresh: Boolean) {
        // currentPage and pageLimit are inherited. Only onNext is overridden, so failures use
        // HttpSubscriber's default handling.
        api.myLikeStoryList(ResponseListPage(
                currentPage,
                pageLimit
        )).bindToLifecycle(owner)
                .subscribe(object : HttpSubscriber<List<Story>>() {
                    override fun onNext(t: List<Story>) {
                        onDataSuccess(t)
                    }
                })
    }
}
