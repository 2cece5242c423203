/*
 * Placeholder shown when a list has no items. Each constructor inflates list_empty_layout into
 * this view and centers its children in a vertical column. The setters change the message and the
 * image by id in that layout.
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

class ListEmptyView: LinearLayout {

    constructor(context: Context):super(context){
        // Passing this as the root attaches the inflated children directly to this layout.
        inflate(context, R.layout.list_empty_layout, this)
        gravity = Gravity.CENTER
        orientation = VERTICAL
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int):super(context, attributeSet, defStyleAttr){
        inflate(context, R.layout.list_empty_layout, this)
        gravity = Gravity.CENTER
        orientation = VERTICAL
    }

    constructor(context: Context, attributeSet: AttributeSet?):super(context, attributeSet){
        inflate(context, R.layout.list_empty_layout, this)
        gravity = Gravity.CENTER
        orientation = VERTICAL
    }

    fun setEmptyText(text: String){
        // The view is looked up on every call rather than cached, so the setters work right after
        // construction.
        findViewById<TextView>(R.id.tvEmptyText).text = text
    }

    fun setEmptyText(@StringRes resId: Int){
        // Takes a string resource id, not literal text.
        findViewById<TextView>(R.id.tvEmptyText).setText(resId)
    }

    /**
     * Swaps the picture shown above or beside the message, as the inflated layout arranges it.
     */
    fun setEmptyImage(@DrawableRes resId: Int){
        findViewById<ImageView>(R.id.ivEmpty).setImageResource(resId)
    }
}
