/*
 * Binds one AgeDuringModel to a plain, subclassable option row. handleData saves the model and
 * writes its age into ageDuringItem, and clicks on that view forward the saved model to itemClick.
 */
package com.ixnonix.xin.app.items

import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.adapter.LayoutContainerItem
import com.ixnonix.xin.app.framework.util.rx.clicksThrottle
import com.ixnonix.xin.model.AgeDuringModel
import kotlinx.android.synthetic.main.item_option_age_during_layout.view.*

open class OptionAgeDuringItem(private val itemClick:  ((AgeDuringModel) -> Unit)) : LayoutContainerItem<AgeDuringModel>() {
    override fun getLayoutResId(): Int = R.layout.item_option_age_during_layout
    var ageDuringModel: AgeDuringModel? = null

    override fun setViews() {
        super.setViews()
        // The lookup happens per click, so the most recently bound model is passed. Clicks before
        // the first handleData are dropped by the null check.
        containerView.ageDuringItem.clicksThrottle().subscribe{
            ageDuringModel?.let(itemClick)
        }
    }

    override fun handleData(model: AgeDuringModel, position: Int) {
        ageDuringModel = model
        containerView.ageDuringItem.text = model.age
    }
}
