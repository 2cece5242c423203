/*
 * Binds one ReportReasonModel to a header row. handleData keeps the model and puts its reason into
 * reportItem, and a click on reportItem hands the kept model to itemClick.
 */
package com.ixnonix.xin.app.items

import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.adapter.LayoutContainerItem
import com.ixnonix.xin.app.framework.util.rx.clicksThrottle
import com.ixnonix.xin.model.ReportReasonModel
import kotlinx.android.synthetic.main.item_report_reason_head_layout.view.*

class OptionReportHeadtem(private val itemClick:  ((ReportReasonModel) -> Unit)) : LayoutContainerItem<ReportReasonModel>() {
    override fun getLayoutResId(): Int = R.layout.item_report_reason_head_layout
    var reportReasonModel: ReportReasonModel? = null

    override fun setViews() {
        super.setViews()
        // reportReasonModel is read on each click, giving the currently bound reason. A click
        // while it is null is ignored.
        containerView.reportItem.clicksThrottle().subscribe {
            reportReasonModel?.let(itemClick)
        }
    }

    override fun handleData(model: ReportReasonModel, position: Int) {
        reportReasonModel = model
        containerView.reportItem.text = model.reason
    }
}
