/*
 * Binds one album row. The cover image is loaded from model.path and the name and count are shown
 * as text. A throttled click on the row hands the album's name and image list to the optional
 * AlbumNameListener.
 */
package com.ixnonix.xin.app.items

import android.support.constraint.ConstraintLayout
import android.widget.TextView

import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.adapter.LayoutContainerItem
import com.ixnonix.xin.app.framework.util.imageloader.loadFileImage
import com.ixnonix.xin.app.framework.util.rx.clicksThrottle
import com.ixnonix.xin.app.framework.widget.MLImageView
import com.ixnonix.xin.app.widget.AlbumExpandView
import com.ixnonix.xin.model.AlbumModel

class AlbumItem(val mListener: AlbumExpandView.AlbumNameListener?) : LayoutContainerItem<AlbumModel>() {

    override fun getLayoutResId(): Int {
        return R.layout.item_album_layout
    }

    override fun handleData(model: AlbumModel, position: Int) {
        containerView.findViewById<ConstraintLayout>(R.id.albumItemCl).clicksThrottle().subscribe {
            // mListener is nullable, so the click is dropped when no listener was given.
            mListener?.itemClick(model.name, model.imageList)
        }

        containerView.findViewById<MLImageView>(R.id.photoIv).loadFileImage(model.path)
        containerView.findViewById<TextView>(R.id.albumNameTv).text = model.name
        // The template turns the Int count into the CharSequence that the text property requires.
        containerView.findViewById<TextView>(R.id.albumCountTv).text = "${model.count}"
    }
}
