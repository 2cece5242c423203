/*
 * Shows how much of a sound clip is left to play, together with a frame animation. Callers set
 * duration, and startPlay then moves currentPosition forward in 100 ms steps on the main thread.
 * Both setters rewrite tvDuration with duration minus currentPosition, so the label counts down.
 * stopPlay, or removing the view from the window, disposes the ticker, and only stopPlay also
 * stops the animation.
 */
package com.ixnonix.xin.app.framework.widget

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import app.xin.aletter.com.framework.R

import com.ixnonix.xin.app.framework.util.rx.observeOnMain

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.layout_sound_visual_view.view.*

import timber.log.Timber

class SoundVisualView : LinearLayout {

    /**
     * Total length in milliseconds. Setting it redraws the label from the current position, so a
     * clip that has not started shows its full length.
     */
    var duration: Int = 0
        set(duration) {
            field = duration
            Timber.i("setDuration=%s", duration - currentPosition)
            changeDuration(duration - currentPosition)
        }

    /**
     * Elapsed milliseconds. Each tick from startPlay raises it by 100, and the setter redraws the
     * remaining time.
     */
    var currentPosition: Int = 0
        set(currentPosition) {
            field = currentPosition
            changeDuration(duration - currentPosition)

        }
    private var disposable: Disposable? = null

    constructor(context: Context?) : super(context) {
        View.inflate(context, R.layout.layout_sound_visual_view, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.layout_sound_visual_view, this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        View.inflate(context, R.layout.layout_sound_visual_view, this)
    }

    fun startPlay() {
        // Clears any ticker that is still running, so two intervals never advance currentPosition
        // at the same time.
        dispose()
        // Advances the position by 100 ms per tick until the duration is reached
        val observable =
            Observable.interval(0, 100, TimeUnit.MILLISECONDS)
        disposable =
            observable.observeOnMain().subscribe {
                // With duration 1000, the ticks push the position from 0 to 1000 in ten steps, and
                // the eleventh tick takes this branch and ends the ticker.
                if (currentPosition >= duration) {
                    dispose()
                } else {
                    currentPosition += 100
                }
            }
        startAnimation()
    }

    fun startAnimation() {
        ivMicAnimal.setImageResource(R.drawable.sound_frame_anim)
        val animationDrawable = ivMicAnimal.drawable as AnimationDrawable
        animationDrawable.start()
    }

    fun stopAnimation() {
        ivMicAnimal.setImageResource(R.drawable.sound_frame_anim)
        val animationDrawable = ivMicAnimal.drawable as AnimationDrawable
        animationDrawable.stop()
    }

    fun stopPlay() {
        dispose()
        stopAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        dispose()
    }

    /**
     * Null-checks and then clears the handle, so repeated calls from stopPlay and
     * onDetachedFromWindow do nothing more.
     */
    private fun dispose() {
        disposable?.dispose()
        disposable = null
    }

    private fun changeDuration(duration: Int) {
        // Integer division drops the fraction: 75500 ms gives 75 s, shown as 1'15'', and 9999 ms
        // gives 9 s, shown as 09''.
        val durationS: Int = duration / 1000
        val minute: Int = durationS / 60
        val second: Int = durationS % 60
        if (minute > 0) {
            Timber.i("$minute'${formatSecond(second)}''")
            tvDuration.text = "$minute'${formatSecond(second)}''"
        } else {
            Timber.i("${formatSecond(second)}''")
            tvDuration.text = "${formatSecond(second)}''"
        }
    }

    /**
     * Pads 1 to 9 with a leading zero, while 0 and values of 10 or more come back unchanged, so
     * zero seconds shows as 0''.
     */
    private fun formatSecond(time: Int): String {
        return if (time < 10 && time != 0) {
            "0$time"
        } else {
            time.toString()
        }
    }

}
