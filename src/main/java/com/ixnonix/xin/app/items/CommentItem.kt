/*
 * Binds one comment row and keeps its voice-clip indicator in step with MusicPlayerManager. Click
 * and long-click handlers are wired once in setViews and read the model stored by handleData, so
 * they act on whichever comment was bound last. While attached, the item is registered as a
 * java.util.Observer of the manager's play state. State changes drive the SoundVisualView
 * animation and an Rx interval that copies the manager's duration and progress into the view,
 * until this comment stops playing or the item detaches.
 */
package com.ixnonix.xin.app.items

import android.view.View
import android.widget.TextView

import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.adapter.LayoutContainerItem
import com.ixnonix.xin.app.framework.util.rx.observeOnMain
import com.ixnonix.xin.app.framework.util.rx.clicksThrottle
import com.ixnonix.xin.app.framework.widget.SoundVisualView
import com.ixnonix.xin.app.manager.MusicPlayerManager
import com.ixnonix.xin.model.CommentModel
import com.blankj.utilcode.util.TimeUtils

import io.reactivex.disposables.Disposable

import java.util.Observable
import java.util.Observer
import java.util.concurrent.TimeUnit

import timber.log.Timber

class CommentItem(private val userNameClick: (CommentModel) -> Unit,
                  private val replyUserClick: (CommentModel) -> Unit,
                  private val soundViewClick: (CommentModel) -> Unit,
                  private val replyClick: (CommentModel) -> Unit,
                  private val privateChartClick: (CommentModel) -> Unit,
                  private val itemClick: (CommentModel) -> Unit,
                  private val itemLongClick: (CommentModel) -> Unit) : LayoutContainerItem<CommentModel>(),
        Observer {

    /**
     * Set by handleData and read by every click handler, by update and by the progress poller. It
     * is null until the first bind, and clicks do nothing until then.
     */
    var commentModel: CommentModel? = null
    /**
     * The progress-polling subscription. At most one is kept, because updateProgress disposes the
     * previous one first.
     */
    var disposable: Disposable? = null


    override fun setViews() {
        super.setViews()
        containerView.findViewById<TextView>(R.id.tvReply).clicksThrottle().subscribe {
            commentModel?.let {
                replyClick(it)
            }
        }
        containerView.findViewById<TextView>(R.id.tvPrivateChart).clicksThrottle().subscribe {
            commentModel?.let {
                privateChartClick(it)
            }
        }
        rootView.isLongClickable = true
        // Returning true consumes the long press, so it is not also delivered as a click.
        rootView.setOnLongClickListener {
            commentModel?.let {
                itemLongClick(it)
            }
            true
        }
        rootView.clicksThrottle().subscribe {
            commentModel?.let {
                itemClick(it)
            }
        }

        containerView.findViewById<TextView>(R.id.tvUserName).clicksThrottle().subscribe {
            commentModel?.let {
                userNameClick(it)
            }
        }
        containerView.findViewById<TextView>(R.id.tvReplyUserName).clicksThrottle().subscribe {
            commentModel?.let {
                replyUserClick(it)
            }
        }
        containerView.findViewById<SoundVisualView>(R.id.soundView).clicksThrottle().subscribe {
            commentModel?.let {
                soundViewClick(it)
            }
        }
    }

    override fun handleData(model: CommentModel, position: Int) {
        commentModel = model

        containerView.findViewById<TextView>(R.id.tvUserName).text = model.commentUserName
        // The reply tag and target name appear only when beCommentUserName is neither null nor
        // empty.
        if (!model.beCommentUserName.isNullOrEmpty()) {
            containerView.findViewById<TextView>(R.id.tvReplyTag).visibility = View.VISIBLE
            containerView.findViewById<TextView>(R.id.tvReplyUserName).visibility = View.VISIBLE
            containerView.findViewById<TextView>(R.id.tvReplyUserName).text = model.beCommentUserName
        } else {
            containerView.findViewById<TextView>(R.id.tvReplyTag).visibility = View.GONE
            containerView.findViewById<TextView>(R.id.tvReplyUserName).visibility = View.GONE
        }
        containerView.findViewById<SoundVisualView>(R.id.soundView).visibility = View.VISIBLE
        containerView.findViewById<TextView>(R.id.tvContent).text = model.content
        containerView.findViewById<TextView>(R.id.tvTime).text = TimeUtils.getFriendlyTimeSpanByNow(model.createTime)
        if (model.audioUrl.isNullOrEmpty()) {
            containerView.findViewById<SoundVisualView>(R.id.soundView).visibility = View.GONE
        } else {
            containerView.findViewById<SoundVisualView>(R.id.soundView).visibility = View.VISIBLE
            // A null time counts as 0, and the value is multiplied by 1000 before reaching the
            // view, so a time of 12 gives a duration of 12000.
            containerView.findViewById<SoundVisualView>(R.id.soundView).duration = (model.time ?: 0) * 1000
        }
    }

    /**
     * Receives notifications from the observable this item registers with in onAttach. Non-Int
     * arguments, and calls before any model is bound, are ignored.
     */
    override fun update(o: Observable?, arg: Any?) {
        if (arg is Int) {
            commentModel?.let {
                // Only the row whose comment is currently playing reacts to the code. State 1
                // restarts the animation from zero and starts polling, and any code other than 1
                // or 5 stops the animation. Every other row is reset to position 0 and stopped.
                if (MusicPlayerManager.isCurrMusicIsPlaying(it)) {
                    when (arg) {
                        1 -> {
                            containerView.findViewById<SoundVisualView>(R.id.soundView).currentPosition = 0
                            containerView.findViewById<SoundVisualView>(R.id.soundView).startAnimation()
                            updateProgress()
                        }
                        // state 5 leaves the animation untouched
                        5 -> {
                        }
                        else -> {
                            containerView.findViewById<SoundVisualView>(R.id.soundView).stopAnimation()
                        }
                    }
                } else {
                    containerView.findViewById<SoundVisualView>(R.id.soundView).currentPosition = 0
                    containerView.findViewById<SoundVisualView>(R.id.soundView).stopAnimation()
                }
            }
        }
    }

    private fun dispose() {
        disposable?.dispose()
        disposable = null
    }


    private fun updateProgress() {
        dispose()
        // The first tick comes 200 ms after subscribing and later ticks every 100 ms. Each tick
        // passes through observeOnMain before the view is touched.
        disposable = io.reactivex.Observable.interval(200, 100, TimeUnit.MILLISECONDS)
                .observeOnMain()
                .subscribe({
                    // The poll ends itself once there is no model or the manager no longer reports
                    // this comment's music as playing. For that reason update does not need to
                    // dispose it explicitly.
                    if (commentModel == null || !MusicPlayerManager.isCurrMusicIsPlayingMusic(commentModel!!)) {
                        dispose()
                    } else {
                        containerView.findViewById<SoundVisualView>(R.id.soundView).duration = MusicPlayerManager.duration
                        containerView.findViewById<SoundVisualView>(R.id.soundView).currentPosition = MusicPlayerManager.progress.toInt()
                    }
                }, {
                    // Errors are only logged; once an error arrives the interval terminates and is
                    // not restarted.
                    Timber.e(it)
                })
    }

    override fun onAttach() {
        super.onAttach()
        // Every attach registers first, and the registration is undone right away for comments
        // without audio, so only voice comments stay subscribed.
        MusicPlayerManager.addStateObservable(this)
        commentModel?.let {
            if (it.audioUrl.isNullOrEmpty()) {
                MusicPlayerManager.deleteStateObservable(this)
                dispose()
            } else {
                // If this comment is already playing when the row attaches, polling resumes, so
                // progress catches up without waiting for a new state.
                if (MusicPlayerManager.isCurrMusicIsPlaying(it)) {
                    updateProgress()
                }
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Unregistering and disposing here keeps a detached row from receiving state changes or
        // running the poller.
        MusicPlayerManager.deleteStateObservable(this)
        dispose()
    }

    override fun getLayoutResId(): Int {
        return R.layout.item_comment_layout
    }
}
