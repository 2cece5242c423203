/*
 * Lists the stories the user has liked in a linear list, with pull-to-refresh and an empty-state
 * view. Each override hands the base activity one piece: the refresh layout, empty view, layout
 * resource, layout manager and recycler view. The presenter built in createPresenter supplies the
 * data.
 */
package com.ixnonix.xin.app.activity

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View

import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.framework.base.BaseMVPActivity
import com.ixnonix.xin.app.framework.mvp.IListView
import com.ixnonix.xin.app.framework.util.LayoutManagerUtil
import com.ixnonix.xin.app.framework.util.rx.clicksThrottle
import com.ixnonix.xin.app.framework.widget.ListEmptyView
import com.ixnonix.xin.app.presenter.MyLikeStoryListActivityPresenter
import com.alibaba.android.arouter.facade.annotation.Route
import com.qmuiteam.qmui.widget.QMUITopBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout

@Route(path = "/mine/myLikeStoryList")
class MyLikeStoryListActivity : BaseMVPActivity<MyLikeStoryListActivityPresenter>(), IListView {
    /**
     * The base class gets this layout so that pulling down can refresh the list. The id must exist
     * in the layout resource returned below.
     */
    override fun getRefreshLayout(): SmartRefreshLayout? {
        return findViewById<SmartRefreshLayout>(R.id.refreshLayout)
    }

    /**
     * Each call builds a new ListEmptyView, so no instance is shared between calls.
     */
    override fun getEmptyView(): View? {
        return ListEmptyView(this)
    }

    override fun initData(savedInstanceState: Bundle?) {

        findViewById<QMUITopBar>(R.id.topBar).addLeftBackImageButton().clicksThrottle().subscribe {
            finish()
        }
        findViewById<QMUITopBar>(R.id.topBar).setTitle(R.string.like_stamp)
    }

    /**
     * The presenter receives this activity as its IListView and feeds the recycler view through
     * it.
     */
    override fun createPresenter(): MyLikeStoryListActivityPresenter? {
        return MyLikeStoryListActivityPresenter(this)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_my_like_list_layout
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        // Uses a linear manager rather than the three-column grid of the stamp screen.
        return LayoutManagerUtil.getLinearLayoutManager(this)
    }

    override fun getRecyclerView(): RecyclerView {
        return findViewById(R.id.recyclerView)
    }


}
