/*
 * Shows one ImageModel as a square list cell built in code rather than inflated from a layout.
 * getItemView must run before handleData, because it creates imageView, wires its clicks to
 * itemClick and fixes the side length; handleData then crops, sizes and loads the image for each
 * bound position.
 */
package com.ixnonix.xin.app.items

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.ixnonix.xin.app.adapter.LayoutContainerItem
import com.ixnonix.xin.app.framework.util.imageloader.loadImage
import com.ixnonix.xin.app.framework.util.rx.clicksThrottle
import com.ixnonix.xin.app.framework.widget.MLImageView
import com.ixnonix.xin.model.ImageModel
import com.facebook.drawee.drawable.ScalingUtils
import org.jetbrains.anko.dip

class ListImageItem(val itemClick:  ((Int) -> Unit)) : LayoutContainerItem<ImageModel>() {
    /**
     * The click lambda reads this at click time, so itemClick gets the position from the latest
     * handleData, not from when the listener was set up.
     */
    var position: Int = 0
        private set
    var imageSize: Int? = 0
    lateinit var imageView : MLImageView

    override fun getLayoutResId(): Int {
        return 0
    }

    override fun getItemView(context: Context, parent: ViewGroup): View {
        imageView = MLImageView(context)
        imageView.clicksThrottle().subscribe{
            itemClick(position)
        }
        // 65 dp in pixels, for example 130 at a density of 2.0. handleData uses it for both width
        // and height.
        imageSize = imageView.context.dip(65)
        return imageView
    }

    override fun handleData(model: ImageModel, position: Int) {
        this.position = position
        imageView.hierarchy?.actualImageScaleType = ScalingUtils.ScaleType.CENTER_CROP
        setImageLayoutParams(imageSize!!, imageSize!!)
        imageView.loadImage(model.src, imageSize!!, imageSize!!)
    }

    private fun setImageLayoutParams(imageW: Int, imageH: Int) {
        // Any existing params are edited in place. New RecyclerView params are made only when the
        // view has none yet.
        var layoutParams = imageView.layoutParams
        if (layoutParams != null) {
            layoutParams.width = imageW
            layoutParams.height = imageH
        } else {
            layoutParams = RecyclerView.LayoutParams(imageW, imageH)
        }
        imageView.layoutParams = layoutParams
    }
}
