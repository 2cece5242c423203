/*
 * Makes page swiping switchable: while isScrollable is false, both touch hooks return false
 * without asking ViewPager, so swipes never change the page.
 */
package com.ixnonix.xin.app.framework.widget

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

class CustomViewPager: ViewPager{

    /**
     * Starts as false, so swiping is off until a caller sets it.
     */
    var isScrollable: Boolean = false

    constructor(context: Context): super(context)
    constructor(context: Context, attrs: AttributeSet): super(context, attrs)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return isScrollable && super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return isScrollable && super.onTouchEvent(ev)
    }
}
