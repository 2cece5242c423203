/*
 * Publishes comments typed or recorded in a comment box. commentPublishAudio uploads the recorded
 * file with OSSManager, stores the resulting URL and then calls commentPublishText.
 * commentPublishText builds the request from the shared fields: input text, target object, record
 * length and record text. On success the view is told and the new CommentModel is posted on
 * EventBus under publish_comment_success. Callers set currentCommentObj and currentInputText
 * beforehand, and the injected api must be present.
 */
package com.ixnonix.xin.app.presenter

import com.ixnonix.xin.app.framework.mvp.BasePresenter
import com.ixnonix.xin.app.framework.util.FileSizeUtil
import com.ixnonix.xin.app.framework.util.bindToLifecycle
import com.ixnonix.xin.app.framework.util.oss.ContentType
import com.ixnonix.xin.app.framework.util.oss.OSSManager
import com.ixnonix.xin.app.framework.util.rx.toIoAndMain
import com.ixnonix.xin.app.model.ResponseCommentPublish
import com.ixnonix.xin.app.network.HttpSubscriber
import com.ixnonix.xin.app.network.provider.APIService
import com.ixnonix.xin.app.widget.CommentBoxIView
import com.ixnonix.xin.model.CommentModel
import com.ixnonix.xin.model.Story
import com.alibaba.android.arouter.facade.annotation.Autowired

import java.io.File

import org.simple.eventbus.EventBus

import timber.log.Timber

class CommentBoxLayoutPresenter(
        val iView: CommentBoxIView
) : BasePresenter<CommentBoxIView>(iView) {

    @Autowired
    lateinit var api: APIService

    var currentInputText: String? = null

    var currentRecordFile: File? = null
    val currentRecordSample = ArrayList<String>()
    /**
     * Milliseconds; commentPublishText sends it as whole seconds.
     */
    var currentRecordTotalTime: Long? = null
    var currentRecordText: String? = null
    /**
     * Set by a successful upload in commentPublishAudio and sent with the next comment only.
     */
    private var currentCommentAudioUrl: String? = null

    /**
     * Expected to be a Story or a CommentModel; any other object gives no storyId, so nothing is
     * sent.
     */
    var currentCommentObj: Any? = null


    fun commentPublishText() {

        // A null target throws here. A Story supplies its own id, and a CommentModel supplies the
        // story it belongs to.
        val storyId = if (currentCommentObj!! is Story) {
            (currentCommentObj as Story).id
        } else {
            if (currentCommentObj is CommentModel) {
                (currentCommentObj as CommentModel).storyId
            } else {
                null
            }
        }

        // Only a reply to a CommentModel carries a parent id; a comment on a Story sends null.
        val parentId = if (currentCommentObj is CommentModel) {
            (currentCommentObj as CommentModel).id
        } else {
            null
        }

        // Division truncates: 65400 ms becomes 65.
        val recordTime = if (currentRecordTotalTime != null) {
            (currentRecordTotalTime!! / 1000).toInt()
        } else {
            null
        }

        // If the text or storyId is null nothing is sent, and any uploaded audio URL stays stored
        // for the next call.
        if (currentInputText != null && storyId != null) {
            // The URL is taken and cleared before the request, so it goes out with one request
            // only, even if that request fails.
            val audioUrl = currentCommentAudioUrl
            currentCommentAudioUrl = null
            api.commentPublish(ResponseCommentPublish(currentInputText!!,
                    storyId, parentId, recordTime, currentRecordText, audioUrl))
                    .subscribe(object : HttpSubscriber<CommentModel>() {
                        override fun onNext(t: CommentModel) {
                            iView.publisSuccess()
                            EventBus.getDefault().post(t, "publish_comment_success")
                        }
                    })
        }
    }

    fun commentPublishAudio() {
        // A missing file reports code -1 and stops. A null currentRecordFile skips this check and
        // throws at the !! below.
        currentRecordFile?.apply {
            if (!exists()) {
                iView.publisFail(-1, "录音文件不存在，请删除本草稿重新录制")
                return@commentPublishAudio
            }
        }


        Timber.i("audioRecordFileSize:%s", FileSizeUtil.getAutoFileOrFilesSize(currentRecordFile!!))
        // The same key is used for the upload and, after it succeeds, for building the stored URL.
        val signedUrl = OSSManager.getAudioObjectKey()
        OSSManager.putObject(signedUrl, currentRecordFile!!.absolutePath, null, ContentType.SUFFIX_MP3)
                .toIoAndMain()
                .bindToLifecycle(owner)
                .subscribe(
                        {
                            // The upload succeeded; the comment is sent only if the text and
                            // storyId checks in commentPublishText pass.
                            currentCommentAudioUrl = OSSManager.getUrl(signedUrl)
                            commentPublishText()
                        },
                        {
                            Timber.e(it)
                            // Upload failures report code -2 with the error's message, or a
                            // fallback text when it has none.
                            iView.publisFail(-2, it.message ?: "上传OSS未知异常")
                        })
    }
}
