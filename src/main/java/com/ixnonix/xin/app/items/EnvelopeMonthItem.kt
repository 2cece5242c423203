/*
 * Fills a month header row. Month 3 with storyCount 5 shows "3月" and "5封", while a count of 0
 * clears the count text instead of showing "0封".
 */
package com.ixnonix.xin.app.items

import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.adapter.LayoutContainerItem
import com.ixnonix.xin.model.EnvelopeTitleModel
import kotlinx.android.synthetic.main.item_envelop_moth_title_layout.*

class EnvelopeMonthItem : LayoutContainerItem<EnvelopeTitleModel>() {

    override fun handleData(model: EnvelopeTitleModel, position: Int) {
        tvMonth.text = String.format("%s月", model.month)
        if (model.storyCount != 0)
            // Here storyCount is the view from the layout, not the model field.
            this.storyCount.text = String.format("%s封", model.storyCount)
        else this.storyCount.text = ""
    }

    override fun getLayoutResId(): Int = R.layout.item_envelop_moth_title_layout
}
