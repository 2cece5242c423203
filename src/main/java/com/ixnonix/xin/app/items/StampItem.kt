/*
 * Renders a StampModel as a stamp tile and shows a check icon on the stamp whose id matches the
 * constructor's mStampModel. Open stamps show lightImage, and a click posts the model on the
 * default EventBus under the tag "refresh_publish_stamp_recycleview". Closed stamps show darkImage
 * and have the container's click listener set to null. The name and a text built from inviteCount
 * are set in both cases.
 */
package com.ixnonix.xin.app.items

import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.adapter.LayoutContainerItem
import com.ixnonix.xin.app.framework.util.imageloader.loadImage
import com.ixnonix.xin.app.framework.util.rx.clicksThrottle
import com.ixnonix.xin.app.framework.widget.MLImageView
import com.ixnonix.xin.model.StampModel

import org.simple.eventbus.EventBus

/**
 * Only the id of mStampModel is used, to decide which tile gets the check icon.
 */
class StampItem(val mStampModel: StampModel) : LayoutContainerItem<StampModel>() {
    override fun handleData(model: StampModel, position: Int) {
        if (model.open) {
            containerView.findViewById<MLImageView>(R.id.stampPicIv).loadImage(model.lightImage)
            // clicksThrottle is called here with 500L. Each click posts the bound model, so
            // subscribers to that tag learn which open stamp was chosen.
            containerView.findViewById<ConstraintLayout>(R.id.stampItemCl).clicksThrottle(500L).subscribe {
                EventBus.getDefault().post(model, "refresh_publish_stamp_recycleview")
            }
        } else {
            containerView.findViewById<MLImageView>(R.id.stampPicIv).loadImage(model.darkImage)
            containerView.findViewById<ConstraintLayout>(R.id.stampItemCl).setOnClickListener(null)
        }
        containerView.findViewById<TextView>(R.id.stampNameTv).text = model.stampName
        // inviteCount is inserted into a fixed text, so a count of 2 places 2 inside the sentence.
        containerView.findViewById<TextView>(R.id.stampNumTv).text = "成功邀请${model.inviteCount}个用户"
        // For example, with mStampModel.id 3, a model with id 3 shows stampCheckIv and any other
        // id hides it.
        if (model.id == mStampModel.id) containerView.findViewById<ImageView>(R.id.stampCheckIv).visibility = View.VISIBLE
        else containerView.findViewById<ImageView>(R.id.stampCheckIv).visibility = View.GONE
    }

    override fun getLayoutResId() = R.layout.item_stamp_layout
}
