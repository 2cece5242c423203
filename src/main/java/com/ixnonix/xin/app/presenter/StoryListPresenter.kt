/*
 * Shows a list of stories and keeps each row in step with likes and comment changes. The adapter
 * builds one StoryListItem per row and hands it three callbacks: open the story, toggle its like,
 * and play or pause its audio. A successful like toggle changes the story's counts and posts it on
 * the "refresh_story_info_staste" tag. The same presenter listens on that tag and redraws the
 * matching row. Comment publish and delete events adjust commentCount and then redraw the row
 * directly.
 */
package com.ixnonix.xin.app.presenter

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.framework.adapter.CommonRcvAdapter
import com.ixnonix.xin.app.framework.adapter.item.AdapterItem
import com.ixnonix.xin.app.framework.adapter.item.RcvAdapterItem
import com.ixnonix.xin.app.framework.adapter.itemDecoration.HorizontalDividerItemDecoration
import com.ixnonix.xin.app.framework.mvp.IListView
import com.ixnonix.xin.app.framework.mvp.ListPresenter
import com.ixnonix.xin.app.framework.util.bindToLifecycle
import com.ixnonix.xin.app.items.StoryListItem
import com.ixnonix.xin.app.manager.MusicPlayerManager
import com.ixnonix.xin.app.model.ResponseAgree
import com.ixnonix.xin.app.network.HttpSubscriber
import com.ixnonix.xin.app.network.provider.APIService
import com.ixnonix.xin.app.utils.PageSkipUtils
import com.ixnonix.xin.model.CommentModel
import com.ixnonix.xin.model.Story
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 * Subclasses must supply api; the like request in likeClick goes through it.
 */
abstract class StoryListPresenter(iListView: IListView) : ListPresenter<Story>(iListView) {

    abstract var api: APIService
    lateinit var adapter: CommonRcvAdapter<Story>

    override fun createAdapter(): RecyclerView.Adapter<out RcvAdapterItem<Story>> {
        // Rows are drawn from dataList itself, so changes to that list show up once the adapter is
        // notified.
        adapter = object : CommonRcvAdapter<Story>(dataList) {
            override fun createItem(type: Any): AdapterItem<Story> {
                return StoryListItem(this@StoryListPresenter::itemClick,
                        this@StoryListPresenter::likeClick, this@StoryListPresenter::playClick)
            }
        }
        return adapter
    }

    fun itemClick(story: Story) {
        // A story without an id opens nothing.
        story.id?.let {
            PageSkipUtils.skipStoryDetail(it)
        }
    }

    fun likeClick(story: Story) {
        // agree state toggles between 1 (liked) and 2 (not liked)
        val agree = ResponseAgree(if (story.isAgree() == 1) 2 else 1, story.id!!)
        // The request is tied to the owner's lifecycle through bindToLifecycle.
        api.agree(agree).bindToLifecycle(this.owner)
            .subscribe(object : HttpSubscriber<String>() {
                override fun onNext(t: String) {
                    // The state is read again when the reply arrives rather than reused from the
                    // request. For example, a liked story with likeCount 5 sends 2, and on success
                    // becomes 4 with agree 2.
                    if (story.isAgree() == 1) {
                        story.likeCount--
                        story.setAgree(2)
                    } else {
                        story.likeCount++
                        story.setAgree(1)
                    }
                    // This post reaches refreshItemData, in this presenter and in any other live
                    // subscriber, which then redraws the row.
                    EventBus.getDefault().post(story, "refresh_story_info_staste")
                }
            })
    }

    fun playClick(story: Story) {
        if (MusicPlayerManager.isCurrMusicIsPlaying(story))
            MusicPlayerManager.pauseMusic()
        else
            MusicPlayerManager.play(story, false)
    }

    @Subscriber(tag = "refresh_story_info_staste")
    private fun refreshItemData(data:Story){
        // The row is found by the story's id (its counts have just changed); a list without it stays as it is.
        val pos = dataList.indexOfFirst { it.id == data.id }
        if (pos < 0) return
        dataList[pos] = data
        // Adapter positions come after the header rows, so the index is shifted by headerCount.
        // With one header, list index 3 is adapter position 4.
        adapterWrapper.notifyItemChanged(adapterWrapper.headerCount+pos)
    }

    @Subscriber(tag= "publish_comment_success")
    fun publishCommentSuccess(commentModel: CommentModel){
        val storyModel = dataList.find {
            it.id == commentModel.storyId
        }
        // No story with that storyId means the event is ignored. The match is the list's own
        // object, so refreshItemData puts it back in place and only redraws the row.
        storyModel?.let {
            storyModel.commentCount++
            refreshItemData(storyModel)
        }
    }

    @Subscriber(tag= "delete_comment_success")
    fun deleteCommentSuccess(commentModel: CommentModel){
        val storyModel = dataList.find {
            it.id == commentModel.storyId
        }
        storyModel?.let {
            storyModel.commentCount--
            refreshItemData(storyModel)
        }
    }

    override fun useEventBus(): Boolean {
        return true
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        iListView.getRecyclerView().run {
            // A transparent divider of dp_4 acts only as spacing between rows.
            addItemDecoration(
                HorizontalDividerItemDecoration.Builder(context)
                    .color(ContextCompat.getColor(context, android.R.color.transparent))
                    .sizeResId(R.dimen.dp_4).build()
            )
        }
    }
}
