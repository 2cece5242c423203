/*
 * Reserves space after each row and paints it in one colour. getItemOffsets makes room on the
 * bottom or right edge, and onDraw fills that room behind the visible rows. The generic Builder
 * lets each subclass's builder chain color, colorResId and sizeResId and still end with its own
 * build. A builder starts at colour 0 and a size of 1 pixel.
 */
package com.ixnonix.xin.app.framework.adapter.itemDecoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.annotation.ColorInt
import android.support.annotation.ColorRes
import android.support.annotation.DimenRes
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * A divider of one colour and size after each row: below it when horizontal, to its right when
 * vertical.
 */
open class DividerItemDecoration(@ColorInt color: Int, private val size: Int, private val horizontal: Boolean) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Size is in pixels. When horizontal is true the divider is a horizontal line under the
        // row, so the gap is at the bottom.
        if (horizontal) outRect.set(0, 0, 0, size) else outRect.set(0, 0, size, 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // Only attached children are drawn. A child with bottom 100 and size 2 gets a band
            // from y 100 to 102.
            if (horizontal) c.drawRect(child.left.toFloat(), child.bottom.toFloat(), child.right.toFloat(), (child.bottom + size).toFloat(), paint)
            else c.drawRect(child.right.toFloat(), child.top.toFloat(), (child.right + size).toFloat(), child.bottom.toFloat(), paint)
        }
    }

    open class Builder<B : Builder<B>>(private val context: Context) {
        protected var color = 0
        protected var size = 1

        /**
         * The cast returns the subclass's builder type, so chained calls can still reach build.
         */
        @Suppress("UNCHECKED_CAST")
        fun color(@ColorInt color: Int): B = apply { this.color = color } as B

        fun colorResId(@ColorRes id: Int): B = color(ContextCompat.getColor(context, id))

        @Suppress("UNCHECKED_CAST")
        fun sizeResId(@DimenRes id: Int): B = apply { size = context.resources.getDimensionPixelSize(id) } as B
    }
}

class HorizontalDividerItemDecoration(color: Int, size: Int) : DividerItemDecoration(color, size, true) {
    class Builder(context: Context) : DividerItemDecoration.Builder<Builder>(context) {
        fun build() = HorizontalDividerItemDecoration(color, size)
    }
}

class VerticalDividerItemDecoration(color: Int, size: Int) : DividerItemDecoration(color, size, false) {
    class Builder(context: Context) : DividerItemDecoration.Builder<Builder>(context) {
        fun build() = VerticalDividerItemDecoration(color, size)
    }
}
