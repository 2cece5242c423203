/*
 * Shows one channel's items in a three-column grid, reached at route /home/channel. The route
 * supplies styleId and styleName, which the injector writes into the fields. The overrides are
 * hooks for BaseMVPFragment: initView inflates the layout, createPresenter builds
 * ChannelFragmentPresenter with styleId, and the two RecyclerView accessors hand over the list and
 * its layout manager. styleId is passed by value when the presenter is built, so injection must
 * run before createPresenter, or the presenter keeps 0.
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
import com.ixnonix.xin.app.presenter.ChannelFragmentPresenter
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route

import kotlin.jvm.JvmField

@Route(path = "/home/channel")
class ChannelFragment : BaseMVPFragment<ChannelFragmentPresenter>(), IListView {

    @Autowired
    @JvmField
    var styleId = 0
    @Autowired
    @JvmField
    var styleName: String? = null

    override fun initView(inflater: LayoutInflater, container: ViewGroup?): View? {
        return inflater.inflate(R.layout.layout_recycle_view, container, false)
    }

    override fun initData() {
    }

    override fun createPresenter(): ChannelFragmentPresenter? {
        return ChannelFragmentPresenter(this, styleId)
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        // activity!! throws if the fragment is not attached.
        return LayoutManagerUtil.getGridLayoutManager(activity!!, 3)
    }

    override fun getRecyclerView(): RecyclerView {
        // view!! throws before initView's view exists or after it is destroyed.
        return view!!.findViewById(R.id.recyclerView)
    }
}
