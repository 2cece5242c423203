/*
 * Screen width and dp-to-pixel scaling from the app's display metrics; 10 dp at density 3 gives
 * 30.
 */
package com.ixnonix.xin.app.framework.util

import com.blankj.utilcode.util.Utils

object UiUtil {
    fun getDisplayWidth(): Int = Utils.getApp().resources.displayMetrics.widthPixels

    fun dip2px(dp: Float): Float = dp * Utils.getApp().resources.displayMetrics.density
}
