/*
 * Gives the IM setting message row its layout. handleData leaves those views exactly as the layout
 * defines them.
 */
package com.ixnonix.xin.app.items

import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.adapter.LayoutContainerItem
import com.ixnonix.xin.model.IMMessage

class IMMessageSettingItem : LayoutContainerItem<IMMessage>() {
    override fun getLayoutResId(): Int = R.layout.item_im_message_setting_layout

    override fun handleData(model: IMMessage, position: Int) {
    }

}
