/*
 * Twinkling star background. Each constructor inflates layout_star_screen and then starts an
 * endless fade on seven star images, each with its own random timing, so the stars do not blink in
 * step.
 */
package com.ixnonix.xin.app.framework.widget

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout

import app.xin.aletter.com.framework.R

import java.util.Random

class MLStarScreenLayout: ConstraintLayout {
    constructor(context: Context?) : super(context){
        // Inflation must come before flashAnimation, which looks up the start1 to start7 views in
        // this layout.
        LinearLayout.inflate(context, R.layout.layout_star_screen, this)
        flashAnimation()
    }
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs){
        LinearLayout.inflate(context, R.layout.layout_star_screen, this)
        flashAnimation()
    }
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        LinearLayout.inflate(context, R.layout.layout_star_screen, this)
        flashAnimation()
    }

    /**
     * Each view gets a new random delay and duration.
     */
    fun flashAnimation(){
        setAnimation(findViewById<ImageView>(R.id.start1))
        setAnimation(findViewById<ImageView>(R.id.start2))
        setAnimation(findViewById<ImageView>(R.id.start3))
        setAnimation(findViewById<ImageView>(R.id.start4))
        setAnimation(findViewById<ImageView>(R.id.start5))
        setAnimation(findViewById<ImageView>(R.id.start6))
        setAnimation(findViewById<ImageView>(R.id.start7))
    }

    fun setAnimation(view: View){
        val random = Random()
        // The delay is 0 to 999 ms. The duration is 1000 to 1999 ms. For example, draws of 250 and
        // 600 give a 250 ms wait and then fades of 1600 ms each way.
        val delay: Long = random.nextInt(1000).toLong()
        val duration: Long = random.nextInt(1000) + 1000L
        val animation = AlphaAnimation(0.1f, 1.0f).apply {
            this.duration = duration
            // With INFINITE and REVERSE, alpha goes from 0.1 to 1 and back forever, so a star
            // never becomes fully invisible.
            repeatCount = Animation.INFINITE
            repeatMode = Animation.REVERSE
            startOffset = delay
        }
        // Attaching the animation to the view and then starting it makes it run on that view.
        view.animation = animation
        animation.start()
    }


}
