/*
 * Shows one story as a vertical header: its text, comment and like counts, and its photos in a
 * list. refreshStory must run first, because it stores the story that the image-click handler and
 * both event handlers read, and each of them returns early until it has. Tapping an image opens
 * the photo view page with the tapped position and a JSON array of every photo's src. While the
 * view is attached, it listens on the default EventBus for comment publish and delete events. When
 * an event's storyId matches this story, it adjusts the comment count and renders the story again.
 */
package com.ixnonix.xin.app.headItem

import android.content.Context
import android.graphics.Typeface
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.framework.adapter.CommonRcvAdapter
import com.ixnonix.xin.app.framework.adapter.item.AdapterItem
import com.ixnonix.xin.app.framework.util.LayoutManagerUtil
import com.ixnonix.xin.app.framework.util.jolyglot
import com.ixnonix.xin.app.items.DetailImageItem
import com.ixnonix.xin.app.utils.PageSkipUtils
import com.ixnonix.xin.model.CommentModel
import com.ixnonix.xin.model.ImageModel
import com.ixnonix.xin.model.Story
import kotlinx.android.synthetic.main.view_story_detail_head_item_layout.view.*
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

class StoryDetailHeadItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    lateinit var story : Story
    val imageList: MutableList<ImageModel> = mutableListOf()
    /**
     * The adapter wraps imageList itself, so refreshStory only has to change that list and call
     * notifyDataSetChanged. Lazy creation happens when init assigns it to rvImageList.
     */
    private val imageAdapter by lazy {
        object : CommonRcvAdapter<ImageModel>(imageList) {
            override fun createItem(type: Any): AdapterItem<ImageModel> {
                return DetailImageItem(::itemImageClick)
            }
        }
    }
    init {
       // Inflation must come first, because the synthetic view properties used below look up
       // children of this inflated layout.
       View.inflate(context, R.layout.view_story_detail_head_item_layout, this)

        val typeface = Typeface.createFromAsset(context.assets, "fonts/aletter_font.ttf")
        tvSaySomething.typeface = typeface

        this.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white))
        orientation = LinearLayout.VERTICAL

        rvImageList.adapter = imageAdapter
        rvImageList.layoutManager = LayoutManagerUtil.getLinearLayoutManager(context)

    }

    /**
     * The position indexes imageList, and the path list comes from story.photos, which
     * refreshStory copies into imageList, so both hold the same photos in the same order. For
     * example, with three photos, tapping the second sends position 1 and a JSON array of three
     * src values.
     */
    fun itemImageClick(position: Int) {
        if(!::story.isInitialized) return
        val largeImagePath = mutableListOf<Any?>()
        story.photos?.forEach {
            largeImagePath.add(it.src)
        }
        val json = jolyglot.toJson(largeImagePath)
        PageSkipUtils.skipPhotoView(position, json)
    }

    fun refreshStory(story: Story) {
        this.story = story
        val user = story.user
        // Only sex == 1 selects the first pronoun string, and any other value selects the second.
        val whosStr = if (user.sex == 1) "他" else "她"
        val saySomething = user.comment_name
        tvSaySomething.text = String.format("%s: %s", whosStr, saySomething)

        tvContent.text = story.content
        tvCommentCount.text = String.format("评论 %s", story.commentCount)
        tvLikeCount.text = String.format("%s喜欢", story.likeCount)

        // Clearing first means repeated refreshes replace the images instead of adding to them. A
        // null or empty photo list leaves the adapter empty and hides the list.
        imageList.clear()
        if (story.photos == null || story.photos.isEmpty()) { rvImageList.visibility = View.GONE }
        else {
            imageList.addAll(story.photos)
            rvImageList.visibility = View.VISIBLE
        }
        imageAdapter.notifyDataSetChanged()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registering on attach and unregistering on detach keeps the bus from delivering events
        // to, or holding, a view that is off screen.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    @Subscriber(tag = "publish_comment_success")
    fun publishCommentSuccess(commentModel: CommentModel) {
        if (!::story.isInitialized) return
        val storyId = commentModel.storyId
        // A story with a null id never matches, so its count is left alone.
        if (story.id != null && storyId == story.id) {
            // A count of 5 becomes 6, and refreshStory then redraws the labels and rebuilds the
            // image list from the same story.
            story.commentCount += 1
            refreshStory(story)
        }
    }

    @Subscriber(tag = "delete_comment_success")
    fun deleteCommentSuccess(commentModel: CommentModel) {
        if (!::story.isInitialized) return
        val storyId = commentModel.storyId
        if (story.id != null && storyId == story.id) {
            story.commentCount -= 1
            refreshStory(story)
        }
    }

}
