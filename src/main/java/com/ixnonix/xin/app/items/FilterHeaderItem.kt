/*
 * Renders a filter group header whose click hands the bound FilterModel to itemClick. The divider
 * line is hidden for type 0, and tvName's selected state follows checked.
 */
package com.ixnonix.xin.app.items

import android.view.View

import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.adapter.LayoutContainerItem
import com.ixnonix.xin.app.framework.util.rx.clicksThrottle
import com.ixnonix.xin.model.FilterModel
import kotlinx.android.synthetic.main.item_filter_head_layout.*

/**
 * @Description: 筛选头
 */
class FilterHeaderItem(private val itemClick: (FilterModel) -> Unit) : LayoutContainerItem<FilterModel>() {

    private var filterModel: FilterModel? = null

    override fun setViews() {
        super.setViews()
        // The field is read at click time, so rebinding the row changes what is sent without
        // resubscribing. Nothing is sent until handleData has run once.
        rootView.clicksThrottle().subscribe {
            filterModel?.let(itemClick)
        }
    }

    override fun handleData(model: FilterModel, position: Int) {
        this.filterModel = model
        // INVISIBLE keeps the line's space, so type 0 headers keep the same height. A null
        // checked counts as unselected.
        if (model.type == 0) {
            line.visibility = View.INVISIBLE
        } else line.visibility = View.VISIBLE
        tvName.isSelected = model.checked ?: false
    }

    override fun getLayoutResId(): Int = R.layout.item_filter_head_layout

}
