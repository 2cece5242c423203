/*
 * Drives a list of stories laid out in a three-column grid and grouped under month headers.
 * requestData fetches one page of month groups, flattens each into a header row followed by its
 * stories, and hands the rows to onDataSuccess. The adapter and the span lookup both decide by
 * whether a row is a Story, so stories fill one cell and every other row is a full-width month
 * item. lastIndexMonth carries the last month seen from one page to the next, so a month split
 * across pages keeps a single header.
 */
package com.ixnonix.xin.app.presenter

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView

import com.ixnonix.xin.app.framework.adapter.CommonRcvAdapter
import com.ixnonix.xin.app.framework.adapter.item.AdapterItem
import com.ixnonix.xin.app.framework.adapter.item.RcvAdapterItem
import com.ixnonix.xin.app.framework.mvp.IListView
import com.ixnonix.xin.app.framework.mvp.ListPresenter
import com.ixnonix.xin.app.framework.util.LayoutManagerUtil
import com.ixnonix.xin.app.framework.util.bindToLifecycle
import com.ixnonix.xin.app.model.EverlopListModel
import com.ixnonix.xin.app.model.ResponseListPage
import com.ixnonix.xin.app.network.HttpSubscriber
import com.ixnonix.xin.app.items.EnvelopeGridItem
import com.ixnonix.xin.app.items.EnvelopeMonthItem
import com.ixnonix.xin.app.network.provider.APIService
import com.ixnonix.xin.model.EnvelopeTitleModel
import com.ixnonix.xin.model.Story
import com.alibaba.android.arouter.facade.annotation.Autowired

class SettingEnvelopeFragmentPresenter(iListView: IListView) : ListPresenter<Any>(iListView) {
    @Autowired
    lateinit var api: APIService
    /**
     * Name of the last group handled, kept between pages; null means no month has been seen yet.
     */
    var lastIndexMonth: String? = null
    lateinit var adapter: CommonRcvAdapter<Any>
    override fun createAdapter(): RecyclerView.Adapter<RcvAdapterItem<Any>> {

        adapter = object : CommonRcvAdapter<Any>(dataList) {
            override fun getItemType(t: Any?): Any {

                // Stories get type 1 and every other row, such as an EnvelopeTitleModel header,
                // gets -1.
                return (if (t is Story) 1 else -1)
            }

            override fun createItem(type: Any): AdapterItem<Any> {
                if (type == 1) {
                    return EnvelopeGridItem()
                } else {
                    return EnvelopeMonthItem()
                }
            }

        }
        return adapter
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        val recyclerView = iListView.getRecyclerView()
        var layoutManager = recyclerView.layoutManager
        val context = recyclerView.context
        if (layoutManager == null) {
            // A grid is only made when no layout manager is set yet; an existing one must be a
            // GridLayoutManager or the cast below throws.
            layoutManager = LayoutManagerUtil.getGridLayoutManager(context, 3)
            recyclerView.layoutManager = layoutManager
        }
        // Stories take one cell, month headers span the full row
        (layoutManager as GridLayoutManager).spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // The 3 matches the grid's span count, so a non-Story row covers the whole row.
                return if (dataList[position] is Story) 1 else 3
            }
        }
    }

    /**
     * Each group the server sends is one month ("yyyy-MM"). A header goes before its stories; a
     * month that runs on from the previous page gets no second header, only a higher count.
     */
    override fun requestData(pullToRefresh: Boolean) {
        api.myStoryList(ResponseListPage(currentPage, pageLimit))
                .bindToLifecycle(owner)
                .subscribe(object : HttpSubscriber<List<EverlopListModel>>() {
                    override fun onNext(t: List<EverlopListModel>) {
                        // Without this reset, a refresh whose first month equals the last month of
                        // the earlier load would get no header.
                        if (currentPage == 1) lastIndexMonth = null
                        val rows = ArrayList<Any>()
                        t.forEach { group ->
                            val stories = group.storyList.orEmpty()
                            // A repeated name means this month continues from the previous page,
                            // so its header is already in dataList.
                            if (group.name == lastIndexMonth) {
                                val index = dataList.indexOfLast { it is EnvelopeTitleModel }
                                val title = dataList[index] as EnvelopeTitleModel
                                // The header is replaced with a higher count, so a header that
                                // showed 4 stories becomes 6 when 2 more arrive for the same
                                // month.
                                dataList[index] = title.copy(storyCount = title.storyCount + stories.size)
                            } else {
                                // The label is the text after the first '-' with leading zeros
                                // removed, so a month part "07" shows as "7"; a null name gives an
                                // empty label.
                                rows.add(EnvelopeTitleModel(group.name.orEmpty().substringAfter('-').trimStart('0'), stories.size))
                            }
                            lastIndexMonth = group.name
                            rows.addAll(stories)
                        }
                        // Rows keep their order, with each header before its stories.
                        onDataSuccess(rows)
                    }
                })
    }
}
