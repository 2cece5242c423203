/*
 * Shows one comment's author name and text on the screen routed at "/detail/commentReport", and
 * offers deletion if the signed-in user wrote it or reporting otherwise. The comment comes in
 * through ARouter injection into the comment field. initData then fills the views and wires
 * throttled click streams: delete goes through ReportPresenter, report opens a page via
 * PageSkipUtils. The screen closes itself when an EventBus event tagged "delete_comment_success"
 * carries a comment with the same id.
 */
package com.ixnonix.xin.app.activity

import android.os.Bundle
import android.support.annotation.StringRes
import android.view.View
import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.framework.base.BaseMVPActivity
import com.ixnonix.xin.app.framework.mvp.IView
import com.ixnonix.xin.app.framework.mvp.MVPMessage
import com.ixnonix.xin.app.framework.util.rx.clicksThrottle
import com.ixnonix.xin.app.presenter.ReportPresenter
import com.ixnonix.xin.app.utils.PageSkipUtils
import com.ixnonix.xin.app.utils.UserManager
import com.ixnonix.xin.model.CommentModel
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import kotlin.jvm.JvmField
import kotlinx.android.synthetic.main.activity_comment_report_layout.*
import org.simple.eventbus.Subscriber

@Route(path = "/detail/commentReport")
class CommentReportActivity : BaseMVPActivity<ReportPresenter>(), IView {
    /**
     * Stays null when the intent has no "comment" extra, in which case initData hides both
     * actions.
     */
    @Autowired
    @JvmField
    var comment :CommentModel? = null

    /**
     * IView的方法
     */
    override fun handleMessage(message: MVPMessage) {
        // The explicit super<IView> selects the interface's default body.
        super<IView>.handleMessage(message)
    }

    override fun showMessage(@StringRes messageRes: Int) {
        super<IView>.showMessage(messageRes)
    }

    override fun showMessage(message: String) {
        super<IView>.showMessage(message)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_comment_report_layout
    }

    override fun createPresenter(): ReportPresenter? {
        return ReportPresenter(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        if (comment != null) {
            refreshComment(comment!!)
        }else{
            optionReport.visibility = View.GONE
            removeReport.visibility = View.GONE
        }

        removeReport.clicksThrottle()
                .subscribe {
                    // The check is repeated because comment is a mutable var read at click time,
                    // not when the stream was set up.
                    if (comment !=null) presenter?.deletedComment(comment!!)
                }

        optionReport.clicksThrottle()
                .subscribe {
                    PageSkipUtils.skipReportStory(null, comment)
                }
    }

    private fun refreshComment(commentModel: CommentModel) {
        tvCommentUserName.text = commentModel.commentUserName
        tvCommentContent.text = commentModel.content

        // With no signed-in user, synSelf?.id is null, so the comment is treated as someone else's
        // unless commentUserId is null too.
        if (commentModel.commentUserId == UserManager.synSelf?.id) {
            optionReport.visibility = View.GONE
            removeReport.visibility = View.VISIBLE
        }else{
            optionReport.visibility = View.VISIBLE
            removeReport.visibility = View.GONE
        }
    }

    @Subscriber(tag = "delete_comment_success")
    fun deleteCommentSuccess(commentModel: CommentModel) {
        // Ids are compared rather than object identity, so a different instance of the same
        // comment in the event still closes this screen.
        if (commentModel.id == comment?.id) {
            finish()
        }
    }

}
