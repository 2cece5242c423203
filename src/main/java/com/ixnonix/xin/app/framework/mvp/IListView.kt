package com.ixnonix.xin.app.framework.mvp

import android.support.v7.widget.RecyclerView
import android.view.View
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * A view that shows a ListPresenter's list: it hands over its RecyclerView and layout manager, and
 * optionally a refresh layout, a header, a footer and the views shown while loading and when empty.
 */
interface IListView : IView {
    fun getLayoutManager(): RecyclerView.LayoutManager

    fun getRecyclerView(): RecyclerView

    fun getRefreshLayout(): SmartRefreshLayout? = null

    fun getEmptyView(): View? = null

    fun getErrorView(): View? = null

    fun getHeaderView(): View? = null

    fun getFooterView(): View? = null

    fun getLoadingView(): View? = null
}
