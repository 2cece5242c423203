/*
 * Shares one system media audio-focus grant among many listeners. requestFocus registers a
 * listener and only calls the system when focus is not already held, and removeListeners abandons
 * focus once the last listener is removed. Every focus change arrives at onAudioFocusChange, which
 * updates hasAudioFocus and forwards the change to each registered listener. Callers must pass the
 * same listener instance to both methods, because removal matches by equality.
 */
package com.ixnonix.xin.app.utils

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import com.ixnonix.xin.app.framework.util.safetyToast
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import java.util.concurrent.CopyOnWriteArraySet
import timber.log.Timber

object AudioManagerUtils {

    /**
     * True after a granted or non-failed request, until a permanent loss or an abandon; while it
     * is true, requestFocus skips the system call.
     */
    private var hasAudioFocus = false
    /**
     * As a set, it registers a listener once however often that listener requests focus; the set
     * becoming empty through removeListeners is what releases focus.
     */
    private val focusChangeListeners = CopyOnWriteArraySet<AudioManager.OnAudioFocusChangeListener?>()
    private var audioManager: AudioManager? = null
    private var audioFocusRequest: AudioFocusRequest? = null

    // 同一个监听实例用于请求和释放焦点
    private val legacyFocusChangeListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        onAudioFocusChange(focusChange)
    }

    /**
     * Adds the listener before checking the flag, so a second caller joins an existing grant and
     * still gets change callbacks.
     */
    @SuppressLint("NewApi")
    @Synchronized
    fun requestFocus(focusChange: AudioManager.OnAudioFocusChangeListener?): Boolean {
        if (focusChange != null) {
            focusChangeListeners.add(focusChange)
        }
        // 已获取焦点，不需要重复获取
        if (hasAudioFocus) {
            return hasAudioFocus
        }
        if (audioManager == null) {
            audioManager = Utils.getApp().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        }
        var res: Int? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Built once and reused by later requests until abandonAudioFocus clears it.
            if (audioFocusRequest == null) {
                audioFocusRequest = AudioFocusRequest.Builder(
                    AudioManager.AUDIOFOCUS_GAIN
                )
                    .setAudioAttributes(
                        AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build()
                    )
                    .setOnAudioFocusChangeListener { focusChange ->
                        onAudioFocusChange(focusChange)
                    }.build()
                res = audioManager?.requestAudioFocus(audioFocusRequest!!)
            } else {
                res = audioManager?.requestAudioFocus(audioFocusRequest!!)
            }

        } else {
            res = audioManager?.requestAudioFocus(
                legacyFocusChangeListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
            )
        }
        //获取焦点失败
        if (res != null && res == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
            Timber.e("获取音频焦点失败")
            ActivityUtils.getTopActivity()?.let {
                it.safetyToast("请关闭其他应用的音频播放或录制")
            }
            hasAudioFocus = false
        }
        //未直接获取主焦点，视为已获取
        else if (res != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            // Reached for any result that is neither FAILED nor GRANTED, such as
            // AUDIOFOCUS_REQUEST_DELAYED, or when res is null.
            hasAudioFocus = true
        }
        //已经获取主焦点
        else {
            Timber.i("获取音频焦点成功")
            hasAudioFocus = true
        }
        return hasAudioFocus
    }

    private fun onAudioFocusChange(focusChange: Int) {
        // Only AUDIOFOCUS_LOSS clears the flag. Transient losses such as AUDIOFOCUS_LOSS_TRANSIENT
        // keep it true, so requestFocus will not ask again until a permanent loss or an abandon.
        hasAudioFocus = focusChange != AudioManager.AUDIOFOCUS_LOSS
        focusChangeListeners.forEach {
            it?.onAudioFocusChange(focusChange)
        }
    }

    @Synchronized
    fun removeListeners(listener: AudioManager.OnAudioFocusChangeListener?) {
        Timber.i("removeListeners size:${focusChangeListeners.size} listener:$listener")
        if (listener == null) {
            return
        }
        val res = focusChangeListeners.remove(listener)
        // A listener that was never added, or a set that still holds other listeners, leaves focus
        // held.
        if (res && focusChangeListeners.isEmpty()) {
            abandonAudioFocus()
        }
    }

    private fun abandonAudioFocus() {
        Timber.i("abandonAudioFocus hasAudioFocus:$hasAudioFocus")
        // After a permanent loss there is no grant to return, and the cached manager and request
        // stay in place for the next request to reuse.
        if (!hasAudioFocus) {
            return
        }
        hasAudioFocus = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioFocusRequest?.let {
                audioManager?.abandonAudioFocusRequest(it)
                audioFocusRequest = null
            }
        } else {
            audioManager?.abandonAudioFocus(legacyFocusChangeListener)
        }
        audioManager = null
    }


}
