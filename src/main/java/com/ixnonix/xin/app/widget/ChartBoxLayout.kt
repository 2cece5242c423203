/*
 * Implements a chat input bar that switches between a text field and a hold-to-record panel, and
 * puts speech recognised from the recording into the message field. The constructor inflates the
 * layout and sets a touch listener on the record button. A press checks permissions and storage
 * and calls startRecord, and a release calls stopRecord. startRecord subscribes to RecordUtils
 * events on the main thread and writes the shared fields duration, audioFile, resultText, volume
 * and sample, which stopRecord and showEditText read to choose which hints and tags to show.
 * isCanOperation is cleared by startRecord and set again by stopRecord, and blocks new presses in
 * between.
 */
package com.ixnonix.xin.app.widget

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.support.annotation.StringRes
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.framework.mvp.MVPMessage
import com.ixnonix.xin.app.framework.util.SoftKeyboardUtil
import com.ixnonix.xin.app.framework.util.isAvailableSpace
import com.ixnonix.xin.app.framework.util.safetyLongToast
import com.ixnonix.xin.app.framework.util.rx.clicksThrottle
import com.ixnonix.xin.app.framework.util.rx.observeOnMain
import com.ixnonix.xin.app.framework.widget.LineWaveVoiceView
import com.ixnonix.xin.app.framework.widget.SoundVisualView
import com.ixnonix.xin.app.manager.MusicPlayerManager
import com.ixnonix.xin.app.utils.DateUtils
import com.ixnonix.xin.app.utils.FileDirUtils
import com.ixnonix.xin.app.utils.RecordUtils
import com.blankj.utilcode.util.FileUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Permission
import com.yanzhenjie.permission.Rationale

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.io.File
import java.util.concurrent.TimeUnit

import timber.log.Timber

/**
 * <p>
 * 聊天输入框
 */
class ChartBoxLayout : LinearLayout, CommentBoxIView {

    /**
     * Forwards to the inherited implementation unchanged; showMessage below does the same.
     */
    override fun handleMessage(message: MVPMessage) = super.handleMessage(message)

    override  fun showMessage(message: String) = super.showMessage(message)

    /**
     * These publishing callbacks from CommentBoxIView have empty bodies, so the events have no
     * effect on this view.
     */
    override fun startPublish() {

    }

    override fun publisSuccess() {

    }

    override fun publisFail(error: Int, errorMsg: String) {

    }

    /**
     * Format for the wave view label, with elapsed time on the left and DateUtils.formatSecond(60)
     * on the right; startRecord seeds the elapsed part with "0:00".
     */
    private val TIME_FORMAT = "%s/%s"

    // 录制的声音文件
    private var audioFile: File? = null
    var isPlaying: Boolean = false

    private var volume = 0.0
    /**
     * Latest recording length in milliseconds as reported by RecordUtils; zero reports are ignored
     * so the last non-zero value remains, and only startRecord resets it to 0.
     */
    private var duration = 0.0

    /**
     * Recognised speech from an AUDIO_TO_TEXT event; it stays null after startRecord until an
     * event with text arrives, and stopRecord chooses its finish hint from it.
     */
    private var resultText: String? = null


    /**
     * Subscription to the current recording stream; startRecord disposes the previous one before
     * subscribing again, so only one stream updates the view.
     */
    private var recordDisposable: Disposable? = null

    private var isOverLength = false

    /**
     * Non-zero volume readings of the current recording, stored as strings and cleared at each
     * startRecord.
     */
    private val sample = ArrayList<String?>()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    /**
     * Properties declared below this block, such as the listeners and lastRecordTime, are
     * initialised after it runs; this works only because they are read inside the touch lambda,
     * which fires after construction.
     */
    init {
        inflate(context, R.layout.layout_chart_box, this)

        findViewById<FrameLayout>(R.id.recordBtn).run {
            // ACTION_DOWN may start a recording and ACTION_UP always stops one; other actions fall
            // through to returning true.
            setOnTouchListener { _, event ->
                //是否可以操作
                if (!isCanOperation && event.action == MotionEvent.ACTION_DOWN) {
                    // During a recording isCanOperation is false, so a new press is refused;
                    // ACTION_UP is not blocked, so the release of the active press still reaches
                    // stopRecord.
                    return@setOnTouchListener false
                }
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Any playing music is stopped before the microphone is used.
                        MusicPlayerManager.stopMusic()

                        // Neither storage nor microphone may be denied; if either is, the request
                        // flow below runs instead of a recording.
                        val permission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED &&
                                ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_DENIED

                        if (!permission) {
                            AndPermission.with(context)
                                    .permission(Permission.Group.STORAGE, Permission.Group.MICROPHONE)
                                    .rationale(rationaleListener)
                                    .onDenied(deniedListener)
                                    .start()
                            // Returning false leaves the press unconsumed, so no ACTION_UP follows
                            // and stopRecord does not run for a recording that never started.
                            return@setOnTouchListener false
                        }
                        val saveDir = FileDirUtils.getRecordDir()
                        if (!saveDir.exists()) {
                            showMessage(R.string.memory_card_is_not_available)
                            // Returning true still consumes the press, so its ACTION_UP runs
                            // stopRecord even though no recording started; the space check below
                            // behaves the same way.
                            return@setOnTouchListener true
                        }
                        if (!isAvailableSpace(saveDir, 20)) {
                            showMessage(R.string.insufficient_space_on_the_memory_card)
                            return@setOnTouchListener true
                        }
                        //防抖
                        if (System.currentTimeMillis() - lastRecordTime > 100) {
                            // A press within 100 ms of the last release is ignored. For example, a
                            // release at t=1000 and a press at t=1080 gives 80, so no recording
                            // starts, yet the release still calls stopRecord.
                            startRecord()
                        }

                    }
                    MotionEvent.ACTION_UP -> {
                        // The release time is stored before stopping so the debounce above
                        // measures from it; startRecord resets it to 0.
                        lastRecordTime = System.currentTimeMillis()
                        stopRecord()
                    }
                }
                return@setOnTouchListener true
            }
        }

        findViewById<SoundVisualView>(R.id.soundVIew).run {
            // Clicks on the sound view are throttled and subscribed with an empty handler, so a
            // tap does nothing here.
            clicksThrottle(this).subscribe {
            }
        }

    }


    var lastRecordTime = 0L
    var isCanOperation = true
    /**
     * Shown when AndPermission asks for a rationale; the positive button resumes the request with
     * execute and the negative one cancels it, and the dialog cannot be dismissed any other way.
     */
    private val rationaleListener = Rationale { context, _, executor ->
        val builder = QMUIDialog.MessageDialogBuilder(context)
        val tip = context.getString(R.string.permission_title_format)
        builder.setTitle(String.format(tip, context.getString(R.string.mic)))
                .setMessage(R.string.micMessage)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addAction(0, R.string.permission_open, QMUIDialogAction.ACTION_PROP_POSITIVE) { dialog, _ ->
                    dialog.dismiss()
                    executor.execute()
                }
                .addAction(0, R.string.permission_close, QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, _ ->
                    dialog.dismiss()
                    executor.cancel()
                }.show()
    }
    /**
     * Runs on denial but shows a dialog only if some permissions were denied permanently; it lists
     * their readable names joined by commas, then either runs the AndPermission setting action or
     * cancels it.
     */
    private val deniedListener = Action { permissions ->
        if (AndPermission.hasAlwaysDeniedPermission(context, permissions)) {
            val service = AndPermission.permissionSetting(context)
            val permissionText = Permission.transformText(context, permissions)

            val permissionNames = TextUtils.join(",", permissionText)


            val builder = QMUIDialog.MessageDialogBuilder(context)
            val tip = context.getString(R.string.permission_title_format)
            builder.setTitle(String.format(tip, context.getString(R.string.mic)))
                    .setMessage(context.getString(R.string.prompt_users_need_to_obtain_permissions, permissionNames))
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .addAction(0, R.string.go_to_set, QMUIDialogAction.ACTION_PROP_POSITIVE) { dialog, _ ->
                        dialog.dismiss()
                        service.execute()
                    }
                    .addAction(0, R.string.cancel, QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, _ ->
                        dialog.dismiss()
                        service.cancel()
                    }
                    .show()
        }

    }

    //显示文字输入
    override fun showEditText() {
        // Switches to text mode: the keyboard icon hides, the mic and image buttons show, and the
        // record panel is hidden at the end.
        findViewById<ImageView>(R.id.ivKeyBroad).visibility = View.GONE
        findViewById<FrameLayout>(R.id.ivMicChart).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivImageChart).visibility = View.VISIBLE
        // The recording tag shows only while a kept audio file still exists on disk.
        findViewById<View>(R.id.ivRecordFileTag).visibility = if (audioFile == null || !audioFile!!.exists()) View.GONE else View.VISIBLE
        findViewById<EditText>(R.id.etMsgChart).requestFocus()
        // Send is enabled only when the text field holds text.
        findViewById<TextView>(R.id.tvSendChart).isEnabled = !findViewById<EditText>(R.id.etMsgChart).text.isNullOrEmpty()

        // The keyboard is shown 120 ms later on the main thread, after the focus and visibility
        // changes above have been made.
        Observable.timer(120, TimeUnit.MILLISECONDS).observeOnMain().subscribe({
            context.let {
                SoftKeyboardUtil.showSoftKeyboard(findViewById(R.id.etMsgChart))
            }
        })
        findViewById<ConstraintLayout>(R.id.recordAudioLayout).visibility = View.GONE
    }


    /**
     * Switches to the idle record panel: the press-to-speak hint and record button show, while the
     * wave view, finish hint, sound view and record-again button stay hidden; the keyboard is
     * hidden after the same 120 ms delay.
     */
    override fun showRecord() {
        findViewById<ImageView>(R.id.ivKeyBroad).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.ivMicChart).visibility = View.GONE
        findViewById<ImageView>(R.id.ivImageChart).visibility = View.VISIBLE
        findViewById<EditText>(R.id.etMsgChart).clearFocus()

        findViewById<TextView>(R.id.tvSendChart).isEnabled = !findViewById<EditText>(R.id.etMsgChart).text.isNullOrEmpty()

        findViewById<ConstraintLayout>(R.id.recordAudioLayout).visibility = View.VISIBLE
        findViewById<LineWaveVoiceView>(R.id.recordWaveView).visibility = View.GONE
        findViewById<FrameLayout>(R.id.recordBtn).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvRecordAlert).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvRecordAlert).text = resources.getString(R.string.press_speak)
        findViewById<TextView>(R.id.tvRecordFinishAlert).visibility = View.GONE

        findViewById<SoundVisualView>(R.id.soundVIew).visibility = View.GONE
        findViewById<QMUIRoundButton>(R.id.tvRecordAgain).visibility = View.GONE

        Observable.timer(120, TimeUnit.MILLISECONDS).observeOnMain().subscribe {
            SoftKeyboardUtil.hideSoftKeyboard(findViewById(R.id.etMsgChart))
        }
    }

    override fun startRecord() {
        // All per-recording state is reset first, so events from the new stream start from zero
        // and an earlier result is not read as this one.
        sample.clear()
        duration = 0.0
        resultText = null
        lastRecordTime = 0L
        findViewById<LineWaveVoiceView>(R.id.recordWaveView).setText(String.format(TIME_FORMAT, "0:00", DateUtils.formatSecond(60)))
        findViewById<LineWaveVoiceView>(R.id.recordWaveView).stopRecord()

        findViewById<TextView>(R.id.tvRecordAlert).text = "至少要录2秒哦"

        // 禁止所有操作
        isCanOperation = false

        recordDisposable?.dispose()
        // Events are observed on the main thread, so the view updates below run there; errors are
        // only logged.
        recordDisposable = RecordUtils.recording(false, 60000, 60000)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    when (it?.status) {
                        RecordUtils.RecordStatus.RECORDING -> {
                            // A zero duration report keeps the previous value, e.g. 3500 then 0
                            // leaves 3500; the label shows whole seconds, so 3500 / 1000 gives 3.
                            if (it.duration != 0.0) {
                                duration = it.duration
                            }
                            findViewById<LineWaveVoiceView>(R.id.recordWaveView).setText(String.format(TIME_FORMAT, DateUtils.formatSecond((duration / 1000).toInt()), DateUtils.formatSecond(60)))
                        }
                        RecordUtils.RecordStatus.STOP, RecordUtils.RecordStatus.MAX_DURATION_REACHED -> {
                            // The file is kept only when the recording is longer than 2000 ms. At
                            // exactly 2000 ms or less the else branch deletes any file kept from
                            // an earlier recording and clears audioFile, so the tag stays hidden.
                            if (duration > 2000 && it.audioFile != null) {
                                audioFile = it.audioFile
                                findViewById<View>(R.id.ivRecordFileTag).visibility = View.VISIBLE
                            } else if (audioFile != null && audioFile!!.exists()) {
                                FileUtils.deleteFile(audioFile)
                                audioFile = null
                            }
                        }
                        RecordUtils.RecordStatus.AUDIO_TO_TEXT -> {
                            // With no text, the retry hint shows only for durations from 2000 to
                            // 300000 ms inclusive; e.g. 1500 ms shows nothing.
                            if (it.audioText.isNullOrEmpty()) {
                                if (!(duration < 2000 || duration > 300000)) {
                                    findViewById<TextView>(R.id.tvRecordFinishAlert).text = "未能识别文字，请重录"
                                    findViewById<TextView>(R.id.tvRecordFinishAlert).visibility = View.VISIBLE
                                }
                            } else {
                                findViewById<TextView>(R.id.tvRecordFinishAlert).visibility = View.INVISIBLE

                                // resultText is always set here, but the recognised text replaces
                                // the message field only for recordings up to 300000 ms.
                                resultText = it.audioText ?: ""
                                if (duration <= 300000) {
                                    findViewById<EditText>(R.id.etMsgChart).setText(resultText)
                                }
                            }
                        }
                        RecordUtils.RecordStatus.VOLUME -> {
                            // Every reading refreshes the wave view; only non-zero ones are added
                            // to sample.
                            volume = it.volume
                            if (volume != 0.0) {
                                sample.add(volume.toString())
                            }
                            findViewById<LineWaveVoiceView>(R.id.recordWaveView).refreshElement(volume.toFloat())

                        }
                        else -> {
                        }
                    }
                }, Consumer {
                    Timber.e(it)
                })
    }

    override fun showMessage(@StringRes message: Int) {
        // Shows the string resource as a long toast through safetyLongToast.
        context.safetyLongToast(message)
    }

    // 结束录音，显示录音结果
    override fun stopRecord() {
        // The startRecord subscription is not disposed here, so any events the recorder reports
        // after stopping still update the fields and views.
        RecordUtils.stopRecording()
        // New presses are allowed again from here on.
        isCanOperation = true
        findViewById<FrameLayout>(R.id.ivMicChart).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivKeyBroad).visibility = View.GONE
        findViewById<EditText>(R.id.etMsgChart).clearFocus()

        findViewById<TextView>(R.id.tvSendChart).isEnabled = !findViewById<EditText>(R.id.etMsgChart).text.isNullOrEmpty()

        findViewById<ConstraintLayout>(R.id.recordAudioLayout).visibility = View.VISIBLE
        findViewById<LineWaveVoiceView>(R.id.recordWaveView).visibility = View.GONE
        findViewById<FrameLayout>(R.id.recordBtn).visibility = View.GONE
        findViewById<TextView>(R.id.tvRecordAlert).visibility = View.GONE
        // The finish hint depends on resultText, which startRecord clears.
        if (resultText.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tvRecordFinishAlert).text = "未能识别语音内容"
            findViewById<TextView>(R.id.tvRecordFinishAlert).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvRecordFinishAlert).text = ""
            findViewById<TextView>(R.id.tvRecordFinishAlert).visibility = View.INVISIBLE
        }
        // In the result state the sound view and record-again button show, while the record button
        // and press hint stay hidden.
        findViewById<SoundVisualView>(R.id.soundVIew).visibility = View.VISIBLE
        findViewById<QMUIRoundButton>(R.id.tvRecordAgain).visibility = View.VISIBLE

        // The keyboard is hidden after the same 120 ms delay used by the mode switches.
        Observable.timer(120, TimeUnit.MILLISECONDS).observeOnMain().subscribe {
            context?.let { SoftKeyboardUtil.hideSoftKeyboard(findViewById(R.id.etMsgChart)) }
        }
    }


}
