/*
 * Shows a TopicModel's name in a list row and passes the model bound by handleData to itemClick
 * when the row is tapped.
 */
package com.ixnonix.xin.app.items

import android.widget.TextView
import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.adapter.LayoutContainerItem
import com.ixnonix.xin.app.framework.util.rx.clicksThrottle
import com.ixnonix.xin.model.TopicModel

class TopicListItem(private val itemClick: (TopicModel) -> Unit) :
    LayoutContainerItem<TopicModel>() {

    var topicModel: TopicModel? = null
    override fun getLayoutResId(): Int = R.layout.item_topic_list_layout

    override fun setViews() {
        super.setViews()
        rootView.clicksThrottle().subscribe {
            // The field is read at tap time, so a rebound row reports its newest model. A tap
            // before any binding is ignored.
            topicModel?.let { itemClick.invoke(it) }
        }
    }

    override fun handleData(model: TopicModel, position: Int) {
        topicModel = model
        containerView.findViewById<TextView>(R.id.topicName).text = model.name
    }
}
