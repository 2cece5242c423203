/*
 * Gives the IM story body row its layout for a Story. handleData leaves those views as the layout
 * defines them.
 */
package com.ixnonix.xin.app.items

import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.adapter.LayoutContainerItem
import com.ixnonix.xin.model.Story

class IMMessageStoryBodyItem: LayoutContainerItem<Story>() {
    override fun getLayoutResId(): Int = R.layout.item_im_message_story_body_layout

    override fun handleData(model: Story, position: Int) {
    }

}
