/*
 * Binds a NickNameModel into the left-hand nickname row. The info text goes into tvInfoAlert, and
 * isUpdate sets the selected state of both that text and the tag view, with null treated as false.
 */
package com.ixnonix.xin.app.items

import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.adapter.LayoutContainerItem
import com.ixnonix.xin.model.NickNameModel
import kotlinx.android.synthetic.main.item_create_nick_name_left_layout.*

class CreateNickNameLeftItem : LayoutContainerItem<NickNameModel>() {
    override fun handleData(model: NickNameModel, position: Int) {
        tvInfoAlert.text = model.info
        tvInfoAlert.isSelected = model.isUpdate ?: false
        tag.isSelected = model.isUpdate ?: false
    }

    override fun getLayoutResId(): Int = R.layout.item_create_nick_name_left_layout

}
