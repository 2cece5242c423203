/*
 * Shows one channel stamp. The name goes into stampName and the image is loaded into stampBg, and
 * clicks pass the last bound ChannelModel to itemClick.
 */
package com.ixnonix.xin.app.items

import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.adapter.LayoutContainerItem
import com.ixnonix.xin.app.framework.util.imageloader.loadImage
import com.ixnonix.xin.app.framework.util.rx.clicksThrottle
import com.ixnonix.xin.model.ChannelModel
import kotlinx.android.synthetic.main.item_home_stamp_layout.*

import org.jetbrains.anko.dip

class HomeStampItem(private val itemClick: (ChannelModel) -> Unit) : LayoutContainerItem<ChannelModel>() {

    private var channelModel: ChannelModel? = null

    override fun setViews() {
        super.setViews()
        rootView.clicksThrottle().subscribe {
            channelModel?.let(itemClick)
        }
    }

    override fun handleData(model: ChannelModel, position: Int) {
        this.channelModel = model
        stampName.text = model.name
        // The image is loaded at 89 by 103 dp converted to pixels, for example 178 by 206 at
        // density 2.
        stampBg.loadImage(model.image, rootView.context.dip(89), rootView.context.dip(103))
    }

    override fun getLayoutResId(): Int = R.layout.item_home_stamp_layout

}
