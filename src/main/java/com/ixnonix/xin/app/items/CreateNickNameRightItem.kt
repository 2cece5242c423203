/*
 * Right-hand counterpart of the nickname row. It puts info into tvNickName and marks both it and
 * the tag view selected when isUpdate is true, treating null as false.
 */
package com.ixnonix.xin.app.items

import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.adapter.LayoutContainerItem
import com.ixnonix.xin.model.NickNameModel
import kotlinx.android.synthetic.main.item_create_nick_name_right_layout.*

class CreateNickNameRightItem : LayoutContainerItem<NickNameModel>() {

    override fun handleData(model: NickNameModel, position: Int) {
        tvNickName.text = model.info
        tvNickName.isSelected = model.isUpdate ?: false
        tag.isSelected = model.isUpdate ?: false
    }

    override fun getLayoutResId(): Int = R.layout.item_create_nick_name_right_layout

}
