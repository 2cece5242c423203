/*
 * A header for the SmartRefresh layout that shows only a centred spinner. The layout moves it in
 * with the content, shows the spinner when the refresh animation starts and hides it when the
 * refresh ends. The pull, release and drag callbacks are left empty.
 */
package com.lanvalio.jasmine.ui.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import org.jetbrains.anko.dip

/**
 * The app's pull-to-refresh header: a spinner on the primary colour, turning while a refresh runs.
 */
class MLRefreshHeader(context: Context) : FrameLayout(context), RefreshHeader {
    private val progress = ProgressBar(context)

    init {
        val size = context.dip(30)
        addView(progress, LayoutParams(size, size, Gravity.CENTER))
        // The 30 dp spinner plus 10 dp above and below makes the header 50 dp tall.
        setPadding(0, context.dip(10), 0, context.dip(10))
    }

    override fun getView(): View = this

    /**
     * Translate moves the header down together with the content.
     */
    override fun getSpinnerStyle(): SpinnerStyle = SpinnerStyle.Translate

    override fun setPrimaryColors(vararg colors: Int) {
        // Only the first colour is used, as the background; an empty call keeps the current one.
        if (colors.isNotEmpty()) setBackgroundColor(colors[0])
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        progress.visibility = View.VISIBLE
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        progress.visibility = View.INVISIBLE
        // The layout waits this many milliseconds before it closes the header.
        return 300
    }

    override fun onPulling(percent: Float, offset: Int, height: Int, extendHeight: Int) {}
    override fun onReleasing(percent: Float, offset: Int, height: Int, extendHeight: Int) {}
    override fun onReleased(refreshLayout: RefreshLayout, height: Int, extendHeight: Int) {}
    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {}
    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {}
    override fun isSupportHorizontalDrag(): Boolean = false
    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {}
}
