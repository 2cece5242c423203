/*
 * Binds one AgeDuringModel to a header row. handleData keeps the model and shows its age, and a
 * click on ageDuringItem hands the kept model to itemClick.
 */
package com.ixnonix.xin.app.items

import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.adapter.LayoutContainerItem
import com.ixnonix.xin.app.framework.util.rx.clicksThrottle
import com.ixnonix.xin.model.AgeDuringModel
import kotlinx.android.synthetic.main.item_option_age_during_head_layout.view.*

class OptionAgeDuringHeadItem(val itemClick:  ((AgeDuringModel) -> Unit)) : LayoutContainerItem<AgeDuringModel>() {
    override fun getLayoutResId(): Int = R.layout.item_option_age_during_head_layout
    var ageDuringModel: AgeDuringModel? = null

    override fun setViews() {
        super.setViews()
        // ageDuringModel is read at click time, so a recycled row reports its current model. While
        // it is still null, no callback runs.
        containerView.ageDuringItem.clicksThrottle().subscribe{
            ageDuringModel?.let(itemClick)
        }
    }

    override fun handleData(model: AgeDuringModel, position: Int) {
        ageDuringModel = model
        containerView.ageDuringItem.text = model.age
    }
}
