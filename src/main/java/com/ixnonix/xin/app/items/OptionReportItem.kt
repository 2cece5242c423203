/*
 * Binds one ReportReasonModel to a regular report option row. handleData saves the model and
 * displays its reason, and clicks on reportItem forward the saved model to itemClick.
 */
package com.ixnonix.xin.app.items

import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.adapter.LayoutContainerItem
import com.ixnonix.xin.app.framework.util.rx.clicksThrottle
import com.ixnonix.xin.model.ReportReasonModel
import kotlinx.android.synthetic.main.item_report_reason_layout.view.*

class OptionReportItem(private val itemClick:  ((ReportReasonModel) -> Unit)) : LayoutContainerItem<ReportReasonModel>() {
    override fun getLayoutResId(): Int = R.layout.item_report_reason_layout
    var reportReasonModel: ReportReasonModel? = null

    override fun setViews() {
        super.setViews()
        // Each click uses whatever model handleData last stored. Clicks before any binding find
        // null and do nothing.
        containerView.reportItem.clicksThrottle().subscribe {
            reportReasonModel?.let(itemClick)
        }
    }

    override fun handleData(model: ReportReasonModel, position: Int) {
        reportReasonModel = model
        containerView.reportItem.text = model.reason
    }
}
