/*
 * Header view for a channel's mailbox page, showing the channel name, an optional minefield notice
 * and a flow of hot topic tags. Setting channelId asks MailBoxHeadItemViewPresenter for hot
 * topics, and the presenter answers through handleMessage, which refills hotTopicList and rebuilds
 * the tag adapter. Tapping a tag opens that topic's story list, and tapping moreTopic opens the
 * channel's topic list, both through PageSkipUtils. When the view leaves the window, the
 * presenter's unDispose is called.
 */
package com.ixnonix.xin.app.headItem

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.framework.mvp.IView
import com.ixnonix.xin.app.framework.mvp.MVPMessage
import com.ixnonix.xin.app.framework.util.rx.clicksThrottle
import com.ixnonix.xin.app.presenter.MailBoxHeadItemViewPresenter
import com.ixnonix.xin.app.utils.PageSkipUtils
import com.ixnonix.xin.model.ChannelModel
import com.ixnonix.xin.model.TopicModel
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

import kotlinx.android.synthetic.main.mail_box_head_item_view_layout.view.*

class MailBoxHeadItemView : LinearLayout, IView {

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.mail_box_head_item_view_layout, this)
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        // A moreTopic click does nothing until channelId has been set, and after that it opens the
        // topic list for the current id.
        moreTopic.clicksThrottle().subscribe {
            channelId?.also {
                PageSkipUtils.skipTopicList(it)
            }
        }
        // The size check ignores a tap whose position is not in hotTopicList. topic.id is asserted
        // non-null, so a topic without an id throws here.
        topFlowLayout.setOnTagClickListener { view, p, flowLayout ->
            if (hotTopicList.size > p) {
                val topic = hotTopicList[p]
                PageSkipUtils.skipTopicStoryList(topic.id!!, topic.name)
            }
            true
        }
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.mail_box_head_item_view_layout, this)
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        moreTopic.clicksThrottle().subscribe {
            channelId?.also {
                PageSkipUtils.skipTopicList(it)
            }
        }
        topFlowLayout.setOnTagClickListener { view, p, flowLayout ->
            if (hotTopicList.size > p) {
                val topic = hotTopicList[p]
                PageSkipUtils.skipTopicStoryList(topic.id!!, topic.name)
            }
            true
        }
    }

    // Repeats the inflation and listener setup of the other two constructors, so a change to one
    // must be copied to all three to keep inflated and code-built views alike.
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.mail_box_head_item_view_layout, this)
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        moreTopic.clicksThrottle().subscribe {
            channelId?.also {
                PageSkipUtils.skipTopicList(it)
            }
        }
        topFlowLayout.setOnTagClickListener { view, p, flowLayout ->
            if (hotTopicList.size > p) {
                val topic = hotTopicList[p]
                PageSkipUtils.skipTopicStoryList(topic.id!!, topic.name)
            }
            true
        }
    }

    // A non-null id starts a hot topic request. Setting null only clears the stored id and leaves
    // the current tags on screen.
    var channelId: Long? = null
        set(value) {
            field = value
            value?.also {
                headViewPresenter.getHotTopics(it)
            }
        }

    // Kotlin runs this initializer after the superclass call and before any constructor body, so
    // the presenter exists before a caller can set channelId.
    private val headViewPresenter = MailBoxHeadItemViewPresenter(this)

    // One list backs both the tag adapter and the position lookup in the tag click listener, so
    // both always see the same topics.
    internal val hotTopicList = mutableListOf<TopicModel>()

    override fun handleMessage(message: MVPMessage) {
        super.handleMessage(message)
        when (message.what) {
            // Code 1 carries the hot topic list. The list is cleared first in every case, so an
            // empty result hides the section and drops the old tags, while a non-empty one fills
            // the list and installs a fresh adapter over it.
            1 -> {
                val newList = message.obj as List<TopicModel>
                hotTopicList.clear()
                if (newList.isEmpty()) {
                    hotTopicLayout.visibility = View.GONE
                } else {
                    hotTopicList.addAll(newList)
                    hotTopicLayout.visibility = View.VISIBLE
                    topFlowLayout.adapter = object : TagAdapter<TopicModel>(hotTopicList) {
                        // Each tag is built as a plain TextView with the topic name, color_4A90E2
                        // and 14sp text, and a null topic gives an empty label.
                        override fun getView(parent: FlowLayout?, position: Int, t: TopicModel?): View {
                            return TextView(context).apply {
                                text = t?.name
                                setTextColor(ContextCompat.getColor(context, R.color.color_4A90E2))
                                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                            }
                        }
                    }
                }
            }
        }
    }

    fun refreshHead(model: ChannelModel) {
        // A channel with no landMineVO hides the minefield line with INVISIBLE rather than GONE,
        // so the line's space in the layout stays reserved.
        tvStampName.text = String.format("%s的邮筒", model.name)
        if (model.landMineVO == null) {
            tvMinefield.visibility = View.INVISIBLE
        } else {
            tvMinefield.visibility = View.VISIBLE
            tvMinefield.text = String.format("雷区：%s雷区禁止下脚", model.landMineVO.info)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        headViewPresenter.unDispose()
    }
}
