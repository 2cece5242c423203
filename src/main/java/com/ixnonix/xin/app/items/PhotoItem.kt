/*
 * Binds a photo path to a tile with an image and a close icon, and passes taps back through the
 * two constructor lambdas. photoView receives the position and deletePhoto receives the path.
 */
package com.ixnonix.xin.app.items

import android.widget.ImageView

import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.adapter.LayoutContainerItem
import com.ixnonix.xin.app.framework.util.imageloader.loadFileImage
import com.ixnonix.xin.app.framework.util.rx.clicksThrottle
import com.ixnonix.xin.app.framework.widget.MLImageView

class PhotoItem(
        val deletePhoto: (String) -> Unit,
        val photoView: (Int) -> Unit
) : LayoutContainerItem<String>() {
    override fun handleData(model: String, position: Int) {
        // The model string is both the file path passed to loadFileImage and the value later
        // handed to deletePhoto.
        containerView.findViewById<MLImageView>(R.id.photoIv).loadFileImage(model)
        containerView.findViewById<MLImageView>(R.id.photoIv).clicksThrottle()
                .subscribe {
                    // Only the position captured at this bind is passed, not the path.
                    photoView(position)
                }
        containerView.findViewById<ImageView>(R.id.photoCloseIv).clicksThrottle()
                .subscribe {
                    deletePhoto(model)
                }
    }

    override fun getLayoutResId() = R.layout.item_photo_layout
}
