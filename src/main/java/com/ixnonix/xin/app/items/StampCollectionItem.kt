/*
 * Shows a fixed stamp drawable for a StampModel and reports clicks on the whole item to itemClick.
 * setViews subscribes to root clicks and reads stampModel only when a click happens, so handleData
 * must store the model for a click to reach itemClick.
 */
package com.ixnonix.xin.app.items

import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.adapter.LayoutContainerItem
import com.ixnonix.xin.app.framework.util.imageloader.loadResImage
import com.ixnonix.xin.app.framework.util.rx.clicksThrottle
import com.ixnonix.xin.app.framework.widget.MLImageView
import com.ixnonix.xin.model.StampModel

class StampCollectionItem(private val itemClick: (StampModel) -> Unit) : LayoutContainerItem<StampModel>(){
    /**
     * Holds the most recently bound model and is null until handleData runs.
     */
    var stampModel: StampModel? = null

    override fun handleData(model: StampModel, position: Int) {
        stampModel = model
        // The image is always img_stamp, and no field of the model changes it.
        containerView.findViewById<MLImageView>(R.id.stampImage).loadResImage(R.drawable.img_stamp)
    }

    override fun setViews() {
        super.setViews()
        rootView.clicksThrottle().subscribe {
            // A click before any bind is ignored because stampModel is still null.
            stampModel?.let { itemClick(it) }
        }
    }

    override fun getLayoutResId() = R.layout.item_stamp_collection_layout
}
