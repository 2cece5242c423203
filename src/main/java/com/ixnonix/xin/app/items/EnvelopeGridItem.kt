/*
 * Binds a Story into an envelope grid cell by showing its content as the cell's name text. No
 * other model field is used.
 */
package com.ixnonix.xin.app.items

import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.adapter.LayoutContainerItem
import com.ixnonix.xin.model.Story
import kotlinx.android.synthetic.main.item_envelop_gird_layout.*

class EnvelopeGridItem : LayoutContainerItem<Story>() {

    override fun handleData(model: Story, position: Int) {
        tvEnvelopName.text = model.content
    }

    override fun getLayoutResId(): Int = R.layout.item_envelop_gird_layout

}
