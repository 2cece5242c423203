/*
 * Lists the stories of one topic, with a back button, a filter button and a header that shows the
 * topic name. Both fields are filled from the launch intent. topicId then goes to the presenter
 * and to the filter navigation. The base activity builds the screen from the layout, recycler
 * view, refresh layout, layout manager and header view that these overrides return.
 */
package com.ixnonix.xin.app.activity

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.framework.base.BaseMVPActivity
import com.ixnonix.xin.app.framework.mvp.IListView
import com.ixnonix.xin.app.framework.util.LayoutManagerUtil
import com.ixnonix.xin.app.framework.util.rx.clicksThrottle
import com.ixnonix.xin.app.headItem.TopicStoryListHeadItemView
import com.ixnonix.xin.app.presenter.TopicStoryListActivityPresenter
import com.ixnonix.xin.app.utils.PageSkipUtils
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.qmuiteam.qmui.widget.QMUITopBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlin.jvm.JvmField

@Route(path = "/topic/topicStoryList")
class TopicStoryListActivity : BaseMVPActivity<TopicStoryListActivityPresenter>(), IListView {
    /**
     * Stays 0 when the intent has no "topicId" extra, and the presenter and the filter navigation
     * then receive that 0.
     */
    @Autowired
    @JvmField
    var topicId: Long = 0L

    @Autowired
    @JvmField
    var topicName: String? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_mail_box_list_layout
    }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<QMUITopBar>(R.id.topBar).addLeftBackImageButton().clicksThrottle().subscribe { finish() }
        // The filter button reads topicId when it is clicked, so it uses whatever value the field
        // holds at that moment.
        findViewById<QMUITopBar>(R.id.topBar).addRightTextButton(
            R.string.filter,
            R.id.topBarRightBtn
        )
            .clicksThrottle().subscribe { PageSkipUtils.skipDrawerControlller(topicId) }

        findViewById<FrameLayout>(R.id.postMail).clicksThrottle().subscribe {
            // clicks are consumed without any action
        }
    }

    override fun createPresenter(): TopicStoryListActivityPresenter? {
        return TopicStoryListActivityPresenter(this, topicId)
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return LayoutManagerUtil.getLinearLayoutManager(this)
    }

    override fun getRecyclerView(): RecyclerView {
        return findViewById(R.id.recyclerView)
    }

    override fun getRefreshLayout(): SmartRefreshLayout? {
        return findViewById(R.id.refreshLayout)
    }

    override fun getHeaderView(): View? {
        return TopicStoryListHeadItemView(this).apply {
            // When topicName is null, the header title is not set, and no error is raised.
            this@TopicStoryListActivity.topicName?.let {
                setTitleView(it)
            }
        }
    }
}
