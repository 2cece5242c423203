/*
 * Binds one ReportReasonModel to a footer row. handleData stores the model and shows its reason
 * text, and the click listener from setViews sends the stored model to itemClick.
 */
package com.ixnonix.xin.app.items

import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.adapter.LayoutContainerItem
import com.ixnonix.xin.app.framework.util.rx.clicksThrottle
import com.ixnonix.xin.model.ReportReasonModel
import kotlinx.android.synthetic.main.item_report_reason_foot_layout.view.*

class OptionReportFootItem(private val itemClick:  ((ReportReasonModel) -> Unit)) : LayoutContainerItem<ReportReasonModel>() {
    override fun getLayoutResId(): Int = R.layout.item_report_reason_foot_layout
    var reportReasonModel: ReportReasonModel? = null

    override fun setViews() {
        super.setViews()
        // The model is fetched when the click arrives, so rebinding changes what is sent. Until
        // handleData has run it is null, and nothing is called.
        containerView.reportItem.clicksThrottle().subscribe {
            reportReasonModel?.let(itemClick)
        }
    }

    override fun handleData(model: ReportReasonModel, position: Int) {
        reportReasonModel = model
        containerView.reportItem.text = model.reason
    }
}
