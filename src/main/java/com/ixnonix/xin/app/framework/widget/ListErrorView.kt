/*
 * Placeholder shown when a list fails to load. Each constructor inflates list_error_layout into
 * this view and centers its children in a vertical column. The setters change the error message
 * and the image by id in that layout.
 */
package com.ixnonix.xin.app.framework.widget

import android.content.Context
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.xin.aletter.com.framework.R

class ListErrorView: LinearLayout {

    constructor(context: Context):super(context){
        // Passing this as the root attaches the inflated children directly to this layout.
        inflate(context, R.layout.list_error_layout, this)
        gravity = Gravity.CENTER
        orientation = VERTICAL
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int):super(context, attributeSet, defStyleAttr){
        inflate(context, R.layout.list_error_layout, this)
        gravity = Gravity.CENTER
        orientation = VERTICAL
    }

    constructor(context: Context, attributeSet: AttributeSet?):super(context, attributeSet){
        inflate(context, R.layout.list_error_layout, this)
        gravity = Gravity.CENTER
        orientation = VERTICAL
    }

    fun setErrorText(text: String){
        // The view is looked up on every call rather than cached, so the setters work right after
        // construction.
        findViewById<TextView>(R.id.tvErrorText).text = text
    }

    fun setErrorText(@StringRes resId: Int){
        // Takes a string resource id, not literal text.
        findViewById<TextView>(R.id.tvErrorText).setText(resId)
    }

    fun setErrorImage(@DrawableRes resId: Int){
        // Swaps the picture in the ivError view of the inflated layout.
        findViewById<ImageView>(R.id.ivError).setImageResource(resId)
    }
}
