/*
 * Pages through recommended stories for the view and keeps every fetched story in dataList.
 * loadData works out the next page number from how many stories are already held. It then hands
 * that page to the view as message 1, appends it, and updates hasMore. isCanRequest is cleared
 * when a request starts and set again only in onNext, so after a failed request it stays false.
 */
package com.ixnonix.xin.app.presenter

import com.ixnonix.xin.app.framework.mvp.BasePresenter
import com.ixnonix.xin.app.framework.mvp.IView
import com.ixnonix.xin.app.framework.mvp.MVPMessage
import com.ixnonix.xin.app.framework.util.bindToLifecycle
import com.ixnonix.xin.app.model.ResponseListPage
import com.ixnonix.xin.app.network.HttpSubscriber
import com.ixnonix.xin.app.network.provider.APIService
import com.ixnonix.xin.model.Story
import com.alibaba.android.arouter.facade.annotation.Autowired

class MeetActivityPresenter(iView: IView) : BasePresenter<IView>(iView) {

    @Autowired
    lateinit var api: APIService


    val dataList: MutableList<Story> by lazy { ArrayList<Story>() }
    private var pageNumber = 0
    private val pageLimit = 5
    var hasMore = true
    @Volatile
    var isCanRequest = true

    fun loadData() {
        isCanRequest = false
        // Rounds up on a partial last page. For example, 10 stories with a limit of 5 gives 2 and
        // then page 3, while 12 stories gives 3 and then page 4; an empty list requests page 1.
        pageNumber = if (dataList.size % pageLimit != 0) dataList.size / pageLimit + 1 else dataList.size / pageLimit
        pageNumber++
        api.recommendInfo(ResponseListPage(pageNumber, pageLimit))
                .bindToLifecycle(owner)
                .subscribe(object : HttpSubscriber<List<Story>>() {
                    override fun onNext(t: List<Story>) {
                        // The view receives the new page before dataList grows, so dataList does
                        // not yet include it at that moment.
                        MVPMessage.obtain(rootView!!, 1, t).handleMessageToTarget()
                        dataList.addAll(t)
                        hasMore = checkHasMore(t)
                        isCanRequest = true
                    }
                })
    }

    fun checkHasMore(datas: List<Story>?): Boolean {
        // A null page, or one shorter than pageLimit, ends paging; for example, 3 stories out of 5
        // sets hasMore to false.
        return datas != null && datas.size >= pageLimit
    }
}
