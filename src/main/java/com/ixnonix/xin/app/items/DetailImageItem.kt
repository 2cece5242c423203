/*
 * Shows one detail image in a list row whose view is built in code rather than inflated. Each row
 * is sized to the screen width less 30dp and to the model's own height, unscaled. A click reports
 * the row's last bound position through itemClick.
 */
package com.ixnonix.xin.app.items

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import com.ixnonix.xin.app.adapter.LayoutContainerItem
import com.ixnonix.xin.app.framework.util.UiUtil
import com.ixnonix.xin.app.framework.util.imageloader.loadImage
import com.ixnonix.xin.app.framework.util.rx.clicksThrottle
import com.ixnonix.xin.app.framework.widget.MLImageView
import com.ixnonix.xin.model.ImageModel
import com.facebook.drawee.drawable.ScalingUtils

class DetailImageItem(val itemClick: (Int) -> Unit) : LayoutContainerItem<ImageModel>() {

    /**
     * Computed once per item instance. For example, a 1080px screen at density 3 gives 1080 - 90 =
     * 990px.
     */
    private val maxImageW = UiUtil.getDisplayWidth() - UiUtil.dip2px(30f)

    lateinit var imageView: MLImageView

    override fun getItemView(context: Context, parent: ViewGroup): View {
        imageView = MLImageView(context)
        // The lambda reads position only when the click arrives. It reports the value handleData
        // stored last, or 0 before any bind.
        imageView.clicksThrottle().subscribe {
            itemClick.invoke(position)
        }
        return imageView
    }

    var position = 0
        private set

    override fun getLayoutResId(): Int = 0

    override fun handleData(model: ImageModel, position: Int) {
        this.position = position
        imageView.hierarchy?.actualImageScaleType = ScalingUtils.ScaleType.CENTER_CROP
        val width = maxImageW.toInt()
        val height = model.height.toInt()
        imageView.setImageLayoutParams(width, height)
        imageView.loadImage(model.src, width, height)
    }

    private fun MLImageView.setImageLayoutParams(width: Int, height: Int) {
        layoutParams?.let {
            it.width = width
            it.height = height
            // Assigning the edited params back makes the view apply the new size. When there are
            // no params yet, the run branch creates fresh RecyclerView.LayoutParams instead.
            layoutParams = it
        } ?: run {
            layoutParams = RecyclerView.LayoutParams(width, height)
        }
    }
}
