/*
 * Renders one selectable filter option. handleData keeps the bound FilterModel and sets tvName's
 * selected state from checked, counting null as false.
 */
package com.ixnonix.xin.app.items

import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.adapter.LayoutContainerItem
import com.ixnonix.xin.app.framework.util.rx.clicksThrottle
import com.ixnonix.xin.model.FilterModel
import kotlinx.android.synthetic.main.item_filter_child_layout.*

/**
 * @Description: 筛选
 */
class FilterChildItem(private val itemClick: (FilterModel) -> Unit) : LayoutContainerItem<FilterModel>() {

    var filterModel: FilterModel? = null

    override fun setViews() {
        super.setViews()
        // Subscribed once during view setup. A click before any bind sends nothing, and each later
        // click sends the model that was bound most recently.
        rootView.clicksThrottle().subscribe {
            filterModel?.let(itemClick)
        }
    }

    override fun handleData(model: FilterModel, position: Int) {
       this.filterModel = model
       tvName.isSelected = model.checked ?: false
        tvName.text = model.name
    }

    override fun getLayoutResId(): Int = R.layout.item_filter_child_layout

}
