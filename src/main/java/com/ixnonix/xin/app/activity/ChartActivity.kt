/*
 * Shows a chat screen that gets its peer data and both nicknames as routed intent extras. It has a
 * back button, a fixed title and a more button, and it exposes its RecyclerView and a linear
 * layout manager through IListView. The presenter is built with this activity as its view.
 */
package com.ixnonix.xin.app.activity

import android.os.Bundle
import android.os.Parcelable
import android.support.v7.widget.RecyclerView
import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.framework.base.BaseMVPActivity
import com.ixnonix.xin.app.framework.mvp.IListView
import com.ixnonix.xin.app.framework.util.LayoutManagerUtil
import com.ixnonix.xin.app.framework.util.rx.clicksThrottle
import com.ixnonix.xin.app.presenter.ChartActivityPresenter
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import kotlinx.android.synthetic.main.activity_chart_layout.*
import kotlin.jvm.JvmField

@Route(path = "/chat/chartActivity")
class ChartActivity : BaseMVPActivity<ChartActivityPresenter>(), IListView {
    @JvmField
    @Autowired
    var data: Parcelable? = null

    @JvmField
    @Autowired
    var nickNameMine: String? = null

    @JvmField
    @Autowired
    var nickNameFriend: String? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_chart_layout
    }


    override fun initData(savedInstanceState: Bundle?) {
        topBar.addLeftBackImageButton()
            .clicksThrottle().subscribe {
                finish()
            }
        topBar.setTitle("对方的昵称")
        topBar.addRightImageButton(R.drawable.icon_more_dot_three, R.id.topBarRightBtn)
            .clicksThrottle().subscribe {
            }


    }


    /**
     * 创建Presenter
     *
     * @return presenter
     */
    override fun createPresenter(): ChartActivityPresenter? {
        return ChartActivityPresenter(this)
    }

    /**
     * Supplies the linear layout manager for the list that IListView asks for.
     */
    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return LayoutManagerUtil.getLinearLayoutManager(this)
    }

    override fun getRecyclerView(): RecyclerView = chartRecyclerView
}
