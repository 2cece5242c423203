/*
 * Shows the envelope settings at route /setting/envelope as a three-column grid inside a
 * SmartRefreshLayout. Its overrides hand BaseMVPFragment the inflated layout, a
 * SettingEnvelopeFragmentPresenter, the grid layout manager, the RecyclerView and the refresh
 * layout. getRefreshLayout switches pull-to-refresh off on every call, before it returns the
 * layout.
 */
package com.ixnonix.xin.app.fragment

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.framework.base.BaseMVPFragment
import com.ixnonix.xin.app.framework.mvp.IListView
import com.ixnonix.xin.app.framework.util.LayoutManagerUtil
import com.ixnonix.xin.app.presenter.SettingEnvelopeFragmentPresenter
import com.alibaba.android.arouter.facade.annotation.Route
import com.scwang.smartrefresh.layout.SmartRefreshLayout

@Route(path = "/setting/envelope")
class SettingEnvelopeFragment : BaseMVPFragment<SettingEnvelopeFragmentPresenter>(), IListView {

    override fun initView(inflater: LayoutInflater, container: ViewGroup?): View? {
        return inflater.inflate(R.layout.layout_refresh_layout, container, false)
    }

    override fun initData() {
    }

    override fun createPresenter(): SettingEnvelopeFragmentPresenter? {
        return SettingEnvelopeFragmentPresenter(this)
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return LayoutManagerUtil.getGridLayoutManager(activity!!, 3)
    }

    override fun getRecyclerView(): RecyclerView {
        // layout_refresh_layout must contain a RecyclerView with id recyclerView, or this fails.
        return view!!.findViewById(R.id.recyclerView)
    }

    override fun getRefreshLayout(): SmartRefreshLayout? {
        // Pull-to-refresh is disabled for this list
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        // Both lookups find the same view, so the layout returned already has refresh disabled.
        return view!!.findViewById(R.id.refreshLayout)
    }
}
