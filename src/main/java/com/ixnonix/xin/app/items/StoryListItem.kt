/*
 * A list row that shows a Story: its nickname, a gender icon, text with a "look all" marker,
 * relative time with like and comment counts, a horizontal strip of images and an audio player
 * widget. While attached, the row registers as a java.util.Observer on MusicPlayerManager.
 * Play-state notifications start or stop the widget animation and a polling loop that copies
 * duration and progress into the widget. Click handlers are wired once in setViews and read the
 * story field when a click happens. handleData replaces that field on every bind, so clicks act on
 * the most recently bound Story.
 */
package com.ixnonix.xin.app.items

import android.view.View
import android.view.ViewTreeObserver
import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.adapter.LayoutContainerItem
import com.ixnonix.xin.app.framework.adapter.CommonRcvAdapter
import com.ixnonix.xin.app.framework.adapter.item.AdapterItem
import com.ixnonix.xin.app.framework.adapter.itemDecoration.VerticalDividerItemDecoration
import com.ixnonix.xin.app.framework.util.LayoutManagerUtil
import com.ixnonix.xin.app.framework.util.jolyglot
import com.ixnonix.xin.app.framework.util.rx.clicksThrottle
import com.ixnonix.xin.app.framework.util.rx.observeOnMain
import com.ixnonix.xin.app.framework.util.rx.subscribeOnMain
import com.ixnonix.xin.app.manager.MusicPlayerManager
import com.ixnonix.xin.app.utils.PageSkipUtils
import com.ixnonix.xin.model.ImageModel
import com.ixnonix.xin.model.Story
import com.blankj.utilcode.util.TimeUtils
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.item_mail_box_list_layout.view.*
import timber.log.Timber
import java.util.Observable
import java.util.Observer
import java.util.concurrent.TimeUnit

class StoryListItem(val itemClick: (Story) -> Unit, val likeClick: (Story) -> Unit, val playClick: (Story) -> Unit) : LayoutContainerItem<Story>(), Observer {
    /**
     * Holds only the progress-polling subscription. updateProgress replaces it and dispose clears
     * it, so at most one poll runs per row.
     */
    var disposable: Disposable? = null

    /**
     * Receives notifications from MusicPlayerManager. A non-Int arg is ignored. For the current
     * track, state 1 starts the animation and polling and any other value stops them. Rows showing
     * another story also rewind to 0.
     */
    override fun update(o: Observable?, arg: Any?) {
        val playState = arg as? Int ?: return
        story?.let { story ->
            if (MusicPlayerManager.isCurrMusicIsPlaying(story)) {
                if (playState == 1) { //开始播放
                    containerView.musicPlay.startAnimation()
                    updateProgress()
                } else {
                    dispose()
                    containerView.musicPlay.stopAnimation()
                }
            } else {
                containerView.musicPlay.currentPosition = 0
                dispose()
                containerView.musicPlay.stopAnimation()
            }
        }
    }

    /**
     * Nulls the field after disposing, so further calls do nothing.
     */
    fun dispose() {
        disposable?.dispose()
        disposable = null
    }

    override fun onAttach() {
        super.onAttach()
        // Registration happens before the type check, so storyType 1 rows unregister at once. A
        // row with no story stays registered.
        MusicPlayerManager.addStateObservable(this)
        story?.apply {
            if (storyType == 1) {
                MusicPlayerManager.deleteStateObservable(this@StoryListItem)
                dispose()
            } else {
                // If the track is already playing when the row attaches, polling resumes now
                // instead of waiting for the next state notification.
                if (MusicPlayerManager.isCurrMusicIsPlayingMusic(this)) {
                    updateProgress()
                }
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        // A detached row must not receive play-state callbacks or keep writing into views that may
        // be recycled.
        MusicPlayerManager.deleteStateObservable(this)
        dispose()
    }

    private fun updateProgress() {
        dispose()
        // The first tick comes after 200 ms and later ones every 100 ms. Each tick re-reads story,
        // so rebinding to a different story stops the loop on its next tick. An error is only
        // logged, and it ends the stream.
        disposable = io.reactivex.Observable.interval(200, 100, TimeUnit.MILLISECONDS)
                .observeOnMain()
                .subscribe({
                    val current = story
                    if (current != null && MusicPlayerManager.isCurrMusicIsPlayingMusic(current)) {
                        containerView.musicPlay.duration = MusicPlayerManager.duration
                        containerView.musicPlay.currentPosition = MusicPlayerManager.progress.toInt()
                    } else {
                        dispose()
                    }
                }, {
                    Timber.e(it)
                })
    }

    override fun getLayoutResId() = R.layout.item_mail_box_list_layout

    companion object {
        const val CONTENT_MAX_LINE = 5
    }

    var story: Story? = null

    /**
     * The adapter shares this list by reference. handleData refills it in place and notifies, so
     * one lazily built adapter serves every bind.
     */
    val imageList = mutableListOf<ImageModel>()

    private val imageAdapter by lazy {
        object : CommonRcvAdapter<ImageModel>(imageList) {
            override fun createItem(type: Any): AdapterItem<ImageModel> =
                    ListImageItem(::itemImageClick)
        }
    }

    /**
     * Sends every photo src of the current story as a JSON array to the photo viewer, together
     * with the tapped index. With no photos the array is empty.
     */
    fun itemImageClick(position: Int) {
        val imgs = mutableListOf<String>().apply {
            story?.photos?.forEach {
                add(it.src)
            }
        }
        val json = jolyglot.toJson(imgs)
        PageSkipUtils.skipPhotoView(position, json)
    }

    override fun setViews() {
        super.setViews()
        rootView.clicksThrottle().subscribe {
            story?.let {
                itemClick(it)
            }
        }
        containerView.ivLike.clicksThrottle().subscribe {
            // The praise view is toggled only when the story is not yet agreed. It is hidden again
            // after one second, while likeClick runs at once without waiting for that timer.
            containerView.ivPraiseAnimal.visibility = View.VISIBLE
            if (story?.isAgree() == 1) {
                containerView.ivPraiseAnimal.isChecked
            } else {
                containerView.ivPraiseAnimal.toggleWithoutAnimator()
            }
            io.reactivex.Observable.timer(1, TimeUnit.SECONDS).observeOnMain().subscribeOnMain().subscribe {
                containerView.ivPraiseAnimal.visibility = View.GONE
            }
            story?.let {
                likeClick(it)
            }
        }
        containerView.musicPlay.clicksThrottle().subscribe {
            story?.let {
                playClick(it)
            }
        }
    }

    override fun handleData(model: Story, position: Int) {
        // Assigned before any view work so that clicks and observer callbacks see this model.
        story = model
        val user = model.user
        containerView.tvNickName.text = user.comment_name
        // A null sex hides the icon. The icon is selected only for sex 2.
        if (user.sex == null){
            containerView.ivGender.visibility = View.GONE
        } else {
            containerView.ivGender.visibility = View.VISIBLE
        }
        containerView.ivGender.isSelected = user.sex == 2
        containerView.tvContent.text = model.content
        // lineCount is known only after layout, so the check waits for the next pre-draw. The
        // listener removes itself to run once per bind. With 5 or more lines, tvLookAll is shown.
        containerView.tvContent.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                containerView.tvContent.viewTreeObserver.removeOnPreDrawListener(this)
                if (containerView.tvContent.lineCount >= CONTENT_MAX_LINE) {
                    containerView.tvLookAll.visibility = View.VISIBLE
                } else {
                    containerView.tvLookAll.visibility = View.GONE
                }
                return true
            }
        })

        val fromNow = TimeUtils.getFriendlyTimeSpanByNow(model.createTime)
        val praiseCount = "${model.likeCount}同感"
        val commentCount = "${model.commentCount}评论"
        // For example, likeCount 3 and commentCount 7 give "<time span> · 3同感 · 7评论".
        containerView.tvMailDes.text = String.format("%s · %s · %s", fromNow, praiseCount, commentCount)
        containerView.ivLike.isSelected = model.isAgree() == 1
        val photos = model.photos
        // A null or empty photo list hides the strip.
        if (photos?.isNotEmpty() == true) {
            containerView.rvImageList.visibility = View.VISIBLE
            containerView.rvImageList.layoutManager = LayoutManagerUtil.getLinearLayoutManager(rootView.context, false, false)
            containerView.rvImageList.adapter = imageAdapter
            // The spacing is added once; a recycled row already has it.
            if (containerView.rvImageList.itemDecorationCount == 0) containerView.rvImageList.context.apply {
                containerView.rvImageList.addItemDecoration(VerticalDividerItemDecoration.Builder(this)
                        .sizeResId(R.dimen.dp_4)
                        .colorResId(android.R.color.transparent)
                        .build())
            }
            // Clearing first stops photos from a recycled row's earlier story from staying in the
            // list.
            imageList.clear()
            imageList.addAll(photos)
            imageAdapter.notifyDataSetChanged()
        } else {
            containerView.rvImageList.visibility = View.GONE
        }

        // storyType 0 shows the audio player, a missing type counts as 1
        when (model.storyType ?: 1) {
            0 -> {
                containerView.musicPlay.visibility = View.VISIBLE
                Timber.i("during=%s", (model.time ?: 0))
                // time is multiplied by 1000 for the widget, so 90 becomes 90000, and a null time
                // gives 0. Progress restarts at 0 on every bind until the observer or the poll
                // updates it.
                containerView.musicPlay.duration = (model.time ?: 0) * 1000
                containerView.musicPlay.currentPosition = 0
            }
            else -> containerView.musicPlay.visibility = View.GONE
        }
    }
}
