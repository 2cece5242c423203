/*
 * A vertical comment panel where the user either types a reply of at most 140 characters or holds
 * a button to record up to 60 seconds of voice, whose recognised text is written into the input
 * field. The handlers wired in init drive the panel between two modes. showEditText is the
 * keyboard mode; showRecord, startRecord and stopRecord cover recording and playback through
 * RecordUtils streams. The presenter holds the shared state: the comment target, the recorded
 * file, its duration, the recognised text and the volume samples. startPublish reads that state to
 * send either text or audio, and publisFail or publisSuccess then re-enables the send button.
 */
package com.ixnonix.xin.app.widget

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout

import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.framework.util.SoftKeyboardUtil
import com.ixnonix.xin.app.framework.util.isAvailableSpace
import com.ixnonix.xin.app.framework.util.safetyLongToast
import com.ixnonix.xin.app.framework.util.safetyToast
import com.ixnonix.xin.app.framework.util.rx.clicksThrottle
import com.ixnonix.xin.app.framework.util.rx.observeOnMain
import com.ixnonix.xin.app.framework.util.rx.subscribeOnMain
import com.ixnonix.xin.app.manager.MusicPlayerManager
import com.ixnonix.xin.app.presenter.CommentBoxLayoutPresenter
import com.ixnonix.xin.app.utils.DateUtils
import com.ixnonix.xin.app.utils.FileDirUtils
import com.ixnonix.xin.app.utils.PageSkipUtils
import com.ixnonix.xin.app.utils.RecordUtils
import com.ixnonix.xin.app.utils.UserManager
import com.blankj.utilcode.util.FileUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Permission
import com.yanzhenjie.permission.Rationale

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.layout_comment_box.view.*

import org.simple.eventbus.EventBus

import timber.log.Timber

class CommentBoxLayout : CommentBoxIView, LinearLayout {

    companion object {
        /**
         * Two-slot pattern for the wave view's time label: the first slot is elapsed time and the
         * second is the 60-second limit, both filled with DateUtils.formatSecond output.
         */
        val TIME_FORMATE = "%s/%s"
    }

    /**
     * Makes the 140-character toast appear only once per draft; only publisSuccess sets it back to
     * false.
     */
    internal var isOverLength: Boolean = false
    /**
     * True while playback of the recording runs; the soundVIew click handler uses it to choose
     * between pausing, resuming or starting playback.
     */
    internal var isPlaying: Boolean = false
    /**
     * Time of the last finger release on recordBtn; a press starts recording only if it comes more
     * than 100 ms after this. startRecord sets it to 0, so the next press always passes the check.
     */
    internal var lastRecordTime = 0L
    internal var playDisposable: Disposable? = null
    /**
     * Last playback position reported by RecordUtils.play. A value above 0 means playback was
     * paused part-way, so the next tap resumes instead of restarting. It returns to 0 when
     * playback completes or the user records again.
     */
    internal var playingTime = 0
    internal var recordDisposable: Disposable? = null
    private var volume: Double = 0.toDouble()

    /**
     * The presenter receives this view and holds all recording and comment state that the methods
     * below read and clear.
     */
    private var presenter = CommentBoxLayoutPresenter(this)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        // Inflates the child views into this layout. The synthetic view references used below are
        // only valid after this call.
        View.inflate(context, R.layout.layout_comment_box, this)
        orientation = LinearLayout.VERTICAL

        // Hold-to-record: pressing runs the checks below and starts recording, and releasing stops
        // it.
        recordBtn.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Background music is stopped before any check, even when recording then
                    // cannot start.
                    MusicPlayerManager.stopMusic()
                    when {
                        // If storage or microphone permission is missing, the permission request
                        // is started instead of recording. Returning false leaves the press
                        // unconsumed, so the user must press again after granting.
                        ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED
                                || ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED
                              -> {
                            AndPermission.with(context)
                                    .permission(Permission.Group.STORAGE, Permission.Group.MICROPHONE)
                                    .rationale(rationaleListener)
                                    .onDenied(deniedListener)
                                    .start()
                            return@setOnTouchListener false
                        }
                        // A missing record directory or too little free space shows a toast and
                        // consumes the press without recording.
                        !FileDirUtils.getRecordDir().exists() -> {
                            showMessage(R.string.memory_card_is_not_available)
                            return@setOnTouchListener true
                        }
                        !FileDirUtils.getRecordDir().isAvailableSpace(20) -> {
                            showMessage(R.string.insufficient_space_on_the_memory_card)
                            return@setOnTouchListener true
                        }
                        // Debounce for quick re-presses: a release at t=1000 ms followed by a
                        // press at t=1050 ms gives 50, which is not above 100, so no recording
                        // starts.
                        System.currentTimeMillis() - lastRecordTime > 100 -> startRecord()
                    }
                }
                // Every release that reaches this listener calls stopRecord, even when the press
                // was refused for space reasons.
                MotionEvent.ACTION_UP -> {
                    lastRecordTime = System.currentTimeMillis()
                    stopRecord()
                }
            }
            true
        }

        clicksThrottle(soundVIew)
                .subscribe {
                    // Three-way toggle: a running playback is paused, a paused one (playingTime >
                    // 0) is resumed at its position, and otherwise playback starts from the
                    // beginning.
                    when {
                        isPlaying -> {
                            isPlaying = false
                            RecordUtils.pausePlay()
                            soundVIew.stopPlay()
                        }
                        playingTime > 0 -> {
                            RecordUtils.resumePlay()
                            soundVIew.currentPosition = playingTime
                            soundVIew.startPlay()
                            isPlaying = true
                        }
                        else -> {
                            isPlaying = true
                            soundVIew.currentPosition = playingTime
                            soundVIew.startPlay()

                            // Any earlier playback subscription is disposed first, so only one
                            // stream updates playingTime.
                            playDisposable?.dispose()
                            playDisposable = null
                            playDisposable = RecordUtils.play(500)
                                    .subscribe({
                                        // A first value of -2 from the play stream ends playback
                                        // without resetting playingTime; any other value is stored
                                        // as the current position.
                                        if (it.first == -2) {
                                            isPlaying = false
                                            soundVIew.stopPlay()
                                        } else {
                                            playingTime = it.first
                                        }
                                    }, {
                                        Timber.e(it)
                                    }, {
                                        // On normal completion, the position is reset so the next
                                        // tap starts from the beginning.
                                        soundVIew.stopPlay()
                                        playingTime = 0
                                        isPlaying = false
                                    })
                        }
                    }
                }

        clicksThrottle(tvSend).subscribe {
            startPublish()
        }

        etMsg.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Send is enabled whenever the field holds at least one character.
                tvSend.isEnabled = (s?.length ?: 0) > 0
            }

            override fun afterTextChanged(s: Editable?) {
                // Text over 140 characters is cut back. Pasting 150 characters runs delete(140,
                // 150), which leaves 140, and the cursor moves to the end. The deletion fires this
                // watcher again with length 140, which changes nothing.
                if ((s?.length ?: 0) > 140) {
                    s?.delete(140, s.length)
                    etMsg.setSelection(s?.length ?: 0)
                    if (isOverLength.not()) {
                        isOverLength = true
                        context?.safetyToast("不能超过140个字")
                    }
                }
            }
        })

        // Gaining focus and tapping both switch the panel to keyboard mode.
        etMsg.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) showEditText()
        }

        etMsg.setOnClickListener { showEditText() }

        // Record again: discards the recorded file reference, duration, recognised text and
        // samples, stops both streams and resets playback state, then returns to record mode.
        clicksThrottle(tvRecordAgain).subscribe {
            presenter.currentRecordFile = null
            presenter.currentRecordTotalTime = null
            presenter.currentRecordText = null
            presenter.currentRecordSample.clear()
            recordDisposable?.dispose()
            recordDisposable = null
            playDisposable?.dispose()
            playDisposable = null
            RecordUtils.stopPlay()
            RecordUtils.stopRecording()
            playingTime = 0
            isPlaying = false
            showRecord()
        }

        clicksThrottle(ivCommentMic).subscribe {
            showRecord()
        }

        // A tap on the panel's own area, outside its children, hides the keyboard and the whole
        // panel.
        clicksThrottle(this).subscribe {
            hideSoftKeyBoard()
            this@CommentBoxLayout.visibility = View.GONE
        }

        clicksThrottle(ivKeyBroad).subscribe {
            showEditText()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration here pairs with the unregister call in onDetachedFromWindow, so the panel
        // only receives bus events while it is attached.
        EventBus.getDefault().register(this)
    }

    // Below the top of the edit area, consume touches that fall outside the record button
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Returning true for a point outside recordBtn consumes the event. A point inside it
        // returns false. Points above editParentLayout fall through to the default handling.
        val y = event?.y ?: 0f
        val x = event?.x ?: 0f
        if (y > editParentLayout.top) {
            return x < recordBtn.left || x > recordBtn.right || y < recordBtn.top || y > recordBtn.bottom
        }
        return super.onTouchEvent(event)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    fun currentCommentObj(data: Any) {
        // The target stored here is required by startPublish; without it, publishing returns
        // early.
        presenter.currentCommentObj = data
    }

    fun hideSoftKeyBoard() {
        // Focus is requested first, and hiding the keyboard is delayed 120 ms on the main thread
        // so it runs after the focus change.
        etMsg.requestFocus()
        Observable.timer(120, TimeUnit.MILLISECONDS)
                .observeOnMain()
                .subscribe {
                    SoftKeyboardUtil.hideSoftKeyboard(etMsg)
                }
    }

    override fun showEditText() {
        ivKeyBroad.visibility = View.GONE
        ivCommentMic.visibility = View.VISIBLE
        // Send state is recomputed because the text may have changed while the panel was in record
        // mode.
        tvSend.isEnabled = (etMsg.text?.length ?: 0) > 0
        // The attachment tag is shown only when a recorded file is set and still exists on disk.
        ivRecordFileTag.visibility = if (presenter.currentRecordFile != null && presenter.currentRecordFile!!.exists()) View.VISIBLE else View.GONE
        recordAudioLayout.visibility = View.GONE
        etMsg.requestFocus()
        Observable.timer(120, TimeUnit.MILLISECONDS)
                .observeOnMain()
                .subscribe {
                    SoftKeyboardUtil.showSoftKeyboard(etMsg)
                }
    }

    override fun showRecord() {
        ivKeyBroad.visibility = View.VISIBLE
        ivCommentMic.visibility = View.GONE
        etMsg.clearFocus()
        tvSend.isEnabled = (etMsg.text?.length ?: 0) > 0
        ivRecordFileTag.visibility = if (presenter.currentRecordFile != null && presenter.currentRecordFile!!.exists()) View.VISIBLE else View.GONE
        recordAudioLayout.visibility = View.VISIBLE
        recordWaveView.visibility = View.VISIBLE
        recordBtn.visibility = View.VISIBLE
        tvRecordAlert.visibility = View.VISIBLE
        // Resets record mode to its idle look: the wave, button and prompt are shown, and the
        // playback, result alert and re-record views are hidden.
        tvRecordAlert.text = resources.getString(R.string.press_speak)
        tvRecordFinishAlert.visibility = View.GONE
        soundVIew.visibility = View.GONE
        tvRecordAgain.visibility = View.GONE
        Observable.timer(120, TimeUnit.MILLISECONDS)
                .observeOnMain()
                .subscribe {
                    SoftKeyboardUtil.hideSoftKeyboard(etMsg)
                }
    }

    override fun startRecord() {
        // Samples and the wave display are cleared so each recording starts empty.
        presenter.currentRecordSample.clear()
        lastRecordTime = 0
        recordWaveView.setText(String.format(TIME_FORMATE, "0:00", DateUtils.formatSecond(60)))
        recordWaveView.stopRecord()
        tvRecordAlert.text = "至少要录2秒哦"
        recordDisposable?.dispose()
        // Any previous recording subscription is disposed before a new recording starts with a 60
        // 000 ms limit.
        recordDisposable = RecordUtils.recording(false, 60 * 1000L, 60 * 1000L, "1")
                .observeOnMain()
                .subscribe({
                    when (it?.status) {
                        RecordUtils.RecordStatus.START -> {
                            // START sets the text to empty, so stopRecord shows the "not
                            // recognised" alert unless recognised text arrives.
                            presenter.currentRecordText = ""
                            recordWaveView.stopRecord()
                            recordWaveView.visibility = View.VISIBLE
                        }
                        RecordUtils.RecordStatus.RECORDING -> {
                            // Duration arrives in milliseconds, and zero values are ignored. For
                            // example, 4500 ms is stored as 4500 and shown as formatSecond(4).
                            if (it.duration != 0.toDouble()) presenter.currentRecordTotalTime = it.duration.toLong()
                            recordWaveView.setText(String.format(TIME_FORMATE, DateUtils.formatSecond((it.duration / 1000).toInt()), DateUtils.formatSecond(60)))
                        }
                        RecordUtils.RecordStatus.AUDIO_TO_TEXT -> {
                            Timber.i("audioText=%s", it.audioText)
                            if (it.audioText.isNullOrEmpty()) {
                                // The "could not recognise, record again" alert appears only for
                                // recordings of 2000 to 300000 ms; shorter ones get no alert.
                                if ((presenter.currentRecordTotalTime ?: 0) >= 2000 && (presenter.currentRecordTotalTime ?: 0) <= 300000) {
                                    tvRecordFinishAlert.text = "未能识别文字，请重录"
                                    tvRecordFinishAlert.visibility = View.VISIBLE
                                }
                            } else {
                                tvRecordFinishAlert.visibility = View.INVISIBLE
                                presenter.currentRecordText = it.audioText ?: ""
                                // Recognised text replaces the input field's content, so any text
                                // typed earlier is lost.
                                if ((presenter.currentRecordTotalTime ?: 0) <= 300000) {
                                    etMsg.setText(presenter.currentRecordText)
                                }
                            }
                        }
                        RecordUtils.RecordStatus.STOP, RecordUtils.RecordStatus.MAX_DURATION_REACHED -> {
                            // The new file is kept only when the recording is longer than 2000 ms
                            // and a file was produced; exactly 2000 ms does not qualify. Otherwise
                            // the previously kept file, not the new one, is deleted and cleared.
                            if ((presenter.currentRecordTotalTime ?: 0) > 2000 && it.audioFile != null) {
                                presenter.currentRecordFile = it.audioFile
                                ivRecordFileTag.visibility = View.VISIBLE
                            } else {
                                if (presenter.currentRecordFile?.exists() == true) {
                                    FileUtils.deleteFile(presenter.currentRecordFile)
                                    presenter.currentRecordFile = null
                                }
                            }
                        }
                        RecordUtils.RecordStatus.VOLUME -> {
                            volume = it.volume
                            // Nonzero volume readings are collected as strings in the presenter's
                            // sample list; every reading, zero included, updates the wave view.
                            if (volume != 0.toDouble()) presenter.currentRecordSample.add(volume.toString())
                            recordWaveView.refreshElement(volume.toFloat())
                        }
                        null -> {
                        }
                    }
                }, {
                    Timber.e(it)
                })
    }

    override fun stopRecord() {
        // Stops the recording, then switches to the playback layout with the re-record option and
        // an alert based on the text recognised so far.
        RecordUtils.stopRecording()
        ivCommentMic.visibility = View.GONE
        ivKeyBroad.visibility = View.VISIBLE
        etMsg.clearFocus()
        tvSend.isEnabled = etMsg.text.toString().isNotEmpty()
        recordAudioLayout.visibility = View.VISIBLE
        recordWaveView.visibility = View.GONE
        recordBtn.visibility = View.GONE
        tvRecordAlert.visibility = View.GONE
        // This check uses the text present at release time; a later AUDIO_TO_TEXT event can still
        // change the alert and the input field.
        if (presenter.currentRecordText.isNullOrEmpty()) {
            tvRecordFinishAlert.text = "未能识别语音内容"
            tvRecordFinishAlert.visibility = View.VISIBLE
        } else {
            tvRecordFinishAlert.text = ""
            tvRecordFinishAlert.visibility = View.INVISIBLE
        }
        soundVIew.visibility = View.VISIBLE
        // The playback view's length is the last nonzero duration in milliseconds, or 0 if none
        // arrived.
        soundVIew.duration = (presenter.currentRecordTotalTime ?: 0).toInt()
        tvRecordAgain.visibility = View.VISIBLE
        Observable.timer(120, TimeUnit.MILLISECONDS)
                .observeOnMain()
                .subscribe {
                    SoftKeyboardUtil.hideSoftKeyboard(etMsg)
                }
    }

    override fun startPublish() {
        // Users who are not logged in are sent to the login page, and nothing is published.
        if (UserManager.isLogin().not()) {
            PageSkipUtils.skipLoginThree()
            return
        }

        presenter.currentInputText = etMsg.text.toString()
        if (presenter.currentInputText.isNullOrEmpty()) {
            showMessage(R.string.replyContentEmpty)
            return
        }

        // Applies the 140-character limit again to the text sent, in case the field holds more.
        if ((presenter.currentInputText?.length ?: 0) > 140) presenter.currentInputText = presenter.currentInputText?.substring(0, 140)
        // Send is disabled while a publish is in progress. The early return below enables it
        // again, and so do publisFail and publisSuccess.
        tvSend.isEnabled = false

        if (presenter.currentCommentObj == null) {
            tvSend.isEnabled = true
            return
        }

        // Text is published when no recording is kept; otherwise audio is published.
        if (presenter.currentRecordFile == null) {
            presenter.commentPublishText()
        } else {
            presenter.commentPublishAudio()
        }
    }

    override fun publisFail(error: Int, errorMsg: String) {
        // Only the send button is restored; the typed text and recording stay, so the user can
        // retry.
        tvSend.isEnabled = true
    }

    override fun publisSuccess() {
        tvSend.isEnabled = true
        // Clears the recording reference and the draft, and resets the length toast flag, so the
        // next comment starts clean.
        presenter.currentRecordFile = null
        etMsg.text.clear()
        ivRecordFileTag.visibility = View.GONE
        isOverLength = false
        this@CommentBoxLayout.visibility = View.GONE
        etMsg.clearFocus()
        // After 120 ms, the keyboard is hidden and the panel is hidden a second time, after the
        // focus change has settled.
        Observable.timer(120, TimeUnit.MILLISECONDS)
                .observeOnMain()
                .subscribeOnMain()
                .subscribe {
                    SoftKeyboardUtil.hideSoftKeyboard(etMsg)
                    this@CommentBoxLayout.visibility = View.GONE
                }
    }

    override fun showMessage(message: Int) {
        context.safetyLongToast(message)
    }

    /**
     * Explains why the microphone is needed before the system request. Choosing open continues the
     * request; choosing close cancels it.
     */
    private val rationaleListener = Rationale { context, list, executor ->
        QMUIDialog.MessageDialogBuilder(context)
                .setTitle(String.format(context.getString(R.string.permission_title_format), context.getString(R.string.mic)))
                .setMessage(R.string.micMessage)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addAction(0, R.string.permission_open, 0) { dialog, _ ->
                    dialog.dismiss()
                    executor.execute()
                }
                .addAction(0, R.string.permission_close, 2) { dialog, _ ->
                    dialog.dismiss()
                    executor.cancel()
                }
                .show()
    }

    /**
     * A dialog appears only when some permission was denied permanently. It lists the permission
     * names joined by commas and offers to open the app's permission settings.
     */
    private val deniedListener = Action { permissions ->
        if (AndPermission.hasAlwaysDeniedPermission(context, permissions)) {
            val executor = AndPermission.permissionSetting(context)
            val permissionNames = Permission.transformText(context, permissions)
            val message = TextUtils.join(",", permissionNames)

            QMUIDialog.MessageDialogBuilder(context)
                    .setTitle(String.format(context.getString(R.string.permission_title_format), context.getString(R.string.mic)))
                    .setMessage(context.getString(R.string.prompt_users_need_to_obtain_permissions, message))
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .addAction(0, R.string.go_to_set, 0) { dialog, _ ->
                        dialog.dismiss()
                        executor.execute()
                    }
                    .addAction(0, R.string.cancel, 2) { dialog, _ ->
                        dialog.dismiss()
                        executor.cancel()
                    }
                    .show()
        }
    }

}
