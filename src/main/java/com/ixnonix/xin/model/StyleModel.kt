package com.ixnonix.xin.model

/**
 * A style: one home tab.
 */
data class StyleModel(
        val styleId: Int = 0,
        val styleName: String = ""
)
