/*
 * Shows a TopicModel's name as a clickable label. Clicks go to itemClick with the model captured
 * at bind time, and topicModel keeps the latest bound model.
 */
package com.ixnonix.xin.app.items

import android.widget.TextView

import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.adapter.LayoutContainerItem
import com.ixnonix.xin.app.framework.util.rx.clicksThrottle
import com.ixnonix.xin.model.TopicModel

class PublistTopicItem(val itemClick: (TopicModel) -> Unit) : LayoutContainerItem<TopicModel>() {
    var topicModel: TopicModel? = null
    /**
     * Only delegates to the base class.
     */
    override fun setViews() {
        super.setViews()
    }

    override fun handleData(model: TopicModel, position: Int) {
        topicModel = model
        containerView.findViewById<TextView>(R.id.topicName).text = model.name
        // The handler captures model directly rather than reading topicModel.
        containerView.findViewById<TextView>(R.id.topicName).clicksThrottle().subscribe {
            itemClick(model)
        }
    }

    override fun getLayoutResId() = R.layout.item_publish_topic_layout
}
