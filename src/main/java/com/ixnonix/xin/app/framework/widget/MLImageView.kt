/*
 * Subclass of LJImageView that adds no behavior of its own. Its five constructors pass every
 * argument through unchanged, so the view can be built in code or inflated from XML.
 */
package com.ixnonix.xin.app.framework.widget

import android.content.Context
import android.util.AttributeSet

import com.facebook.drawee.generic.GenericDraweeHierarchy

import info.liujun.image.LJImageView

class MLImageView: LJImageView{

    /**
     * Lets a caller supply a ready-made drawee hierarchy instead of one built from attributes.
     */
    constructor(context: Context?, hierarchy: GenericDraweeHierarchy?) : super(context, hierarchy)
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)
}
