/*
 * Shows a refreshable list of mail for one channel, with a header view for that channel and
 * buttons to go back, open the drawer control page or post. The channelId field is filled from the
 * launching intent and is passed to the presenter and the header view when the base activity asks
 * for them. The presenter then sends results back through handleMessage, and a message with what 1
 * carries the ChannelModel that refreshes the header.
 */
package com.ixnonix.xin.app.activity

import android.os.Bundle
import android.support.annotation.StringRes
import android.support.v7.widget.RecyclerView
import android.view.View

import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.framework.base.BaseMVPActivity
import com.ixnonix.xin.app.framework.mvp.IListView
import com.ixnonix.xin.app.framework.mvp.MVPMessage
import com.ixnonix.xin.app.framework.util.LayoutManagerUtil
import com.ixnonix.xin.app.framework.util.rx.clicksThrottle
import com.ixnonix.xin.app.framework.widget.ListEmptyView
import com.ixnonix.xin.app.framework.widget.ListErrorView
import com.ixnonix.xin.app.headItem.MailBoxHeadItemView
import com.ixnonix.xin.app.presenter.MailBoxListActivityPresenter
import com.ixnonix.xin.app.utils.PageSkipUtils
import com.ixnonix.xin.model.ChannelModel
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.android.synthetic.main.activity_mail_box_list_layout.*

@Route(path = "/detail/mailBoxList")
class MailBoxListActivity : BaseMVPActivity<MailBoxListActivityPresenter>(), IListView {

    override fun getFooterView(): View? {
        return super.getFooterView()
    }

    override fun getLoadingView(): View? {
        return super.getLoadingView()
    }

    override fun showMessage(@StringRes messageId: Int) {
        super.showMessage(messageId)
    }

    override fun showMessage(message: String) {
        super.showMessage(message)
    }


    // Filled from the intent's long extra "channelId" by the syringe class above, which keeps the
    // current value (0) when the extra is absent; @JvmField exposes it as a plain field for that
    // class to write.
    @Autowired
    @JvmField
    var channelId: Long = 0

    override fun initData(savedInstanceState: Bundle?) {

        // Throttled clicks on the back button close the screen.
        topBar.addLeftBackImageButton().clicksThrottle().subscribe {
            finish()
        }

        // The right-hand filter button opens the drawer control page for this channel.
        topBar.addRightTextButton(R.string.filter, R.id.topBarRightBtn).clicksThrottle().subscribe {
            PageSkipUtils.skipDrawerControlller(channelId)
        }

        postMail.clicksThrottle().subscribe {
            // Passes 0 in place of isPublish while the presenter or its channel model is null.
            PageSkipUtils.skipMoment(presenter?.channelModel?.isPublish
                    ?: 0, channelId)
        }
    }

    // The presenter gets channelId once, at construction, so it keeps whatever value the field
    // holds at that moment.
    override fun createPresenter(): MailBoxListActivityPresenter? {
        return MailBoxListActivityPresenter(this, channelId)
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return LayoutManagerUtil.getLinearLayoutManager(this)
    }

    override fun getRecyclerView(): RecyclerView {
        return recyclerView
    }

    override fun getRefreshLayout(): SmartRefreshLayout? {
        return refreshLayout
    }

    override fun getEmptyView(): View? {
        return ListEmptyView(this)
    }

    override fun getErrorView(): View? {
        return ListErrorView(this)
    }

    // Kept so handleMessage can refresh the header later; while it is null, the safe call there
    // skips the refresh.
    private var mailBoxHeadView: MailBoxHeadItemView? = null
    // Each call builds a new header and overwrites the stored reference, so only the most recently
    // returned header is refreshed.
    override fun getHeaderView(): View? {
        mailBoxHeadView = MailBoxHeadItemView(this)
        mailBoxHeadView?.channelId = channelId
        return mailBoxHeadView
    }

    override fun handleMessage(message: MVPMessage) {
        super.handleMessage(message)
        if (message.what == 1) {
            // Message what 1 must carry a ChannelModel; any other obj makes this cast throw
            // ClassCastException.
            var model = message.obj as ChannelModel
            mailBoxHeadView?.refreshHead(model)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_mail_box_list_layout
    }
}
