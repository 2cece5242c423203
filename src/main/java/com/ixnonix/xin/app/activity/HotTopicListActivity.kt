/*
 * Shows the hot-topic list screen: a top bar with a back button that closes the screen and the
 * hot_topic string as its title. Below the bar is a recycler view with a linear layout manager,
 * and its presenter is given channelId.
 */
package com.ixnonix.xin.app.activity

import android.os.Bundle

import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.framework.base.BaseMVPActivity
import com.ixnonix.xin.app.framework.mvp.IListView
import com.ixnonix.xin.app.framework.util.LayoutManagerUtil
import com.ixnonix.xin.app.framework.util.rx.clicksThrottle
import com.ixnonix.xin.app.presenter.HotTopicListActivityPresenter
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route

import kotlinx.android.synthetic.main.activity_hot_topic_list_layout.*

@Route(path = "/topic/topicList")
class HotTopicListActivity : BaseMVPActivity<HotTopicListActivityPresenter>(), IListView {

    @Autowired
    @JvmField
    var channelId: Long = 0

    override fun initData(savedInstanceState: Bundle?) {
        topBar.addLeftBackImageButton().clicksThrottle()
                .subscribe{
                    finish()
                }
        topBar.setTitle(resources.getString(R.string.hot_topic))
    }

    // The presenter gets whatever channelId holds when this runs, which is 0 if no extra was
    // injected.
    override fun createPresenter(): HotTopicListActivityPresenter = HotTopicListActivityPresenter(this,channelId)

    override fun getLayoutManager() = LayoutManagerUtil.getLinearLayoutManager(this)

    override fun getRecyclerView() = recyclerView

    override fun getLayoutResId(): Int = R.layout.activity_hot_topic_list_layout
}
