/*
 * Provides a vertical, horizontally centered header view inflated from its own layout, whose only
 * changing content is a topic title set through setTitleView.
 */
package com.ixnonix.xin.app.headItem

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ixnonix.xin.app.R

class TopicStoryListHeadItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): LinearLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.topic_story_list_head_item_view_layout, this)
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
    }

    /**
     * The title view is found by id on every call instead of being cached, so this works only
     * after init has inflated the layout.
     */
    fun setTitleView(title: String) {
        findViewById<TextView>(R.id.topicName).text = title
    }
}
