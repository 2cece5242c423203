/*
 * Shows the IM message settings at route /setting/imMessage. The overrides hand BaseMVPFragment
 * the inflated layout_recycle_view, a SettingIMMessageFragmentPresenter and the RecyclerView. The
 * list uses a linear layout manager, not the three-column grid of the channel and envelope lists.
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
import com.ixnonix.xin.app.presenter.SettingIMMessageFragmentPresenter
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/setting/imMessage")
class SettingIMMessageFragment : BaseMVPFragment<SettingIMMessageFragmentPresenter>(), IListView {

    override fun initView(inflater: LayoutInflater, container: ViewGroup?): View? {
        return inflater.inflate(R.layout.layout_recycle_view, container, false)
    }

    override fun initData() {
    }

    override fun createPresenter(): SettingIMMessageFragmentPresenter? {
        return SettingIMMessageFragmentPresenter(this)
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        // activity!! throws if the fragment is not attached when the base class asks for this.
        return LayoutManagerUtil.getLinearLayoutManager(activity!!)
    }

    override fun getRecyclerView(): RecyclerView {
        // view!! requires the view from initView; the id must exist in layout_recycle_view.
        return view!!.findViewById(R.id.recyclerView)
    }
}
