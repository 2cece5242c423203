/*
 * Header for SmartRefreshLayout that draws nothing while the user pulls to refresh. Each
 * constructor adds one blank view, 50 dp square and centered, so the header has a height. Every
 * drag, release and state callback is empty, so the refresh still runs but shows no animation. The
 * only visible effect is a background color from setPrimaryColors.
 */
package com.ixnonix.xin.app.framework.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

import org.jetbrains.anko.dip

class NullRefreshHeader: FrameLayout, RefreshHeader{
    constructor(context: Context?) : super(context){
        // Anko's dip turns 50 dp into pixels. For example, at density 2 the blank square is 100 px
        // on a side.
        val size = this.context.dip(50)
        val params = LayoutParams(size, size)
        params.gravity = Gravity.CENTER
        val dummy = View(this.context)
        addView(dummy, params)
    }
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs){
        val size = this.context.dip(50)
        val params = LayoutParams(size, size)
        params.gravity = Gravity.CENTER
        val dummy = View(this.context)
        addView(dummy, params)
    }
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        val size = this.context.dip(50)
        val params = LayoutParams(size, size)
        params.gravity = Gravity.CENTER
        val dummy = View(this.context)
        addView(dummy, params)
    }

    override fun onPulling(percent: Float, offset: Int, height: Int, extendHeight: Int) {

    }

    override fun setPrimaryColors(vararg colors: Int) {
        // Reads the second color, so a caller must pass at least two colors.
        setBackgroundColor(colors[1])
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        // The Scale style lets the layout resize the header as the pull distance changes.
        return SpinnerStyle.Scale
    }

    override fun getView(): View {
        // Returns this frame itself as the view the refresh layout places.
        return this
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {

    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {

    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {

    }

    override fun onReleasing(percent: Float, offset: Int, height: Int, extendHeight: Int) {

    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        // The refresh layout takes this as the milliseconds to wait after a refresh ends before it
        // closes the header.
        return 500
    }
}
