/*
 * Binds one cell of an album grid. An entry whose id is -1 shows a take-photo layout that calls
 * the supplied callback, and any other entry shows a photo. Tapping the photo opens album
 * selection with the whole adapter list as JSON. Tapping the check icon toggles the model's
 * selection, capped by AlbumMetaData, and posts the model on the default EventBus.
 */
package com.ixnonix.xin.app.items

import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.adapter.LayoutContainerItem
import com.ixnonix.xin.app.framework.adapter.CommonRcvAdapter
import com.ixnonix.xin.app.framework.util.jolyglot
import com.ixnonix.xin.app.framework.util.safetyToast
import com.ixnonix.xin.app.framework.util.imageloader.loadFileImage
import com.ixnonix.xin.app.framework.util.rx.clicksThrottle
import com.ixnonix.xin.app.framework.widget.MLImageView
import com.ixnonix.xin.app.utils.AlbumMetaData
import com.ixnonix.xin.app.utils.PageSkipUtils
import com.ixnonix.xin.model.ImageModel

import org.simple.eventbus.EventBus

class AlbumImageItem(val apdapter: CommonRcvAdapter<ImageModel>, val takePhoto: () -> Unit) : LayoutContainerItem<ImageModel>() {

    override fun getLayoutResId(): Int {
        return R.layout.item_album_image_layout
    }

    override fun handleData(model: ImageModel, position: Int) {
        // an id of -1 marks the "take photo" entry
        if (model.id != -1L) {
            containerView.findViewById<LinearLayout>(R.id.takePhotoLayout).visibility = View.GONE
            containerView.findViewById<ConstraintLayout>(R.id.photoLayout).visibility = View.VISIBLE
        } else {
            containerView.findViewById<LinearLayout>(R.id.takePhotoLayout).visibility = View.VISIBLE
            containerView.findViewById<ConstraintLayout>(R.id.photoLayout).visibility = View.GONE
            // Taps reach takePhoto only through clicksThrottle(500L); the item does nothing else
            // with the tap.
            containerView.findViewById<LinearLayout>(R.id.takePhotoLayout).clicksThrottle(500L).subscribe {
                takePhoto.invoke()
            }
        }
        // The icon shown on bind comes from the shared AlbumMetaData.albumSelectedSet keyed by
        // src, not from model.isSelected. The toggle below changes only the model and the icon and
        // never writes to the set.
        if (AlbumMetaData.albumSelectedSet.contains(model.src)) {
            containerView.findViewById<ImageView>(R.id.photoCheckedIv).setImageResource(R.drawable.icon_album_checked)
        } else {
            containerView.findViewById<ImageView>(R.id.photoCheckedIv).setImageResource(R.drawable.icon_album_unchecked)
        }
        containerView.findViewById<MLImageView>(R.id.photoIv).loadFileImage(model.src)
        containerView.findViewById<MLImageView>(R.id.photoIv).clicksThrottle().subscribe {
            // Passes position - 1 rather than position, together with the adapter's entire data
            // list serialized by jolyglot. The receiving page gets every entry, not just this one.
            PageSkipUtils.skipAlbumSelect(position - 1, jolyglot.toJson(apdapter.data))
        }
        containerView.findViewById<ImageView>(R.id.photoCheckedIv).clicksThrottle(500L).subscribe {
            if (model.isSelected) {
                model.isSelected = false
                containerView.findViewById<ImageView>(R.id.photoCheckedIv).setImageResource(R.drawable.icon_album_unchecked)
            } else if (!model.isSelected) {
                // The limit is checked against the shared set's size, not against a count of
                // selected models. When the set already holds MAX_SELECT_PHOTO_NUM paths, a toast
                // naming the limit is shown and the early return skips both the state change and
                // the event post. Deselecting never reaches this check.
                if (AlbumMetaData.albumSelectedSet.size >= AlbumMetaData.MAX_SELECT_PHOTO_NUM) {
                    rootView.context.safetyToast("最多选择${AlbumMetaData.MAX_SELECT_PHOTO_NUM}张")
                    return@subscribe
                }
                model.isSelected = true
                containerView.findViewById<ImageView>(R.id.photoCheckedIv).setImageResource(R.drawable.icon_album_checked)
            }
            EventBus.getDefault().post(model, "refresh_publish_photo_set")
        }

    }
}
