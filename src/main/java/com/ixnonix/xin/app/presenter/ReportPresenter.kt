/*
 * Sends report and comment-deletion requests for a view, both bound to owner's lifecycle. report
 * always ends by sending the view message code 1. deletedComment reports success through EventBus
 * rather than through the view.
 */
package com.ixnonix.xin.app.presenter

import com.ixnonix.xin.app.framework.mvp.BasePresenter
import com.ixnonix.xin.app.framework.mvp.IView
import com.ixnonix.xin.app.framework.mvp.MVPMessage
import com.ixnonix.xin.app.framework.util.bindToLifecycle
import com.ixnonix.xin.app.model.ResonseReport
import com.ixnonix.xin.app.network.HttpSubscriber
import com.ixnonix.xin.app.network.provider.APIService
import com.ixnonix.xin.model.CommentModel
import com.alibaba.android.arouter.facade.annotation.Autowired

import org.simple.eventbus.EventBus

class ReportPresenter(iView: IView) : BasePresenter<IView>(iView) {

    @Autowired
    lateinit var api: APIService

    /**
     * Code 1 is sent on both success and failure, so the view cannot tell the outcome from the
     * code. On success a "举报成功" message is shown first; on failure the base error handling runs
     * first.
     */
    fun report(cause: String, reportType: Int, typeId: Long) {
        api.report(ResonseReport(
                cause, reportType, typeId
        )).bindToLifecycle(owner)
                .subscribe(object : HttpSubscriber<String>(true) {
                    override fun onNext(t: String) {
                        rootView?.showMessage("举报成功")
                        MVPMessage.obtain(rootView!!, 1).handleMessageToTarget()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        MVPMessage.obtain(rootView!!, 1).handleMessageToTarget()
                    }
                })
    }

    fun deletedComment(commentModel: CommentModel) {
        // id!! throws before any request is made if the comment has no id.
        api.delectComment(commentModel.id!!)
                .bindToLifecycle(owner)
                .subscribe(object : HttpSubscriber<String>(true) {
                    override fun onNext(t: String) {
                        // Posts the same CommentModel under the "delete_comment_success" tag, so
                        // subscribers to that tag receive the deleted comment. A failure gets only
                        // the default HttpSubscriber handling.
                        EventBus.getDefault().post(commentModel, "delete_comment_success")
                    }
                })
    }
}
