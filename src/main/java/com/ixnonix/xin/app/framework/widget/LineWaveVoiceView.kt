/*
 * refreshElement pushes each volume to the front of a list of at most twenty and redraws; onDraw
 * draws each entry as a pair of vertical lines mirrored about the centre, the newest nearest the
 * label, while setText and stopRecord redraw with a new label or no lines.
 */
package com.ixnonix.xin.app.framework.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import org.jetbrains.anko.dip

/**
 * The recording meter: the latest volumes as lines on both sides of a time label.
 */
class LineWaveVoiceView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val volumes = ArrayList<Float>()
    private var text = ""
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#4A90E2")
        strokeWidth = context.dip(2).toFloat()
    }
    private val gap = context.dip(6).toFloat()
    private val firstOffset = context.dip(40)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        textSize = context.dip(14).toFloat()
        textAlign = Paint.Align.CENTER
    }

    fun setText(text: String) {
        this.text = text
        invalidate()
    }

    /** Adds a volume in decibels (0 to about 90). */
    fun refreshElement(volume: Float) {
        volumes.add(0, volume)
        // Adding the 21st volume drops the oldest, at index 20.
        if (volumes.size > LINES) volumes.removeAt(LINES)
        invalidate()
    }

    fun stopRecord() {
        volumes.clear()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val middle = height / 2f
        volumes.forEachIndexed { index, volume ->
            val half = maxOf(2f, volume / 90f * middle)
            val offset = firstOffset + index * gap
            canvas.drawLine(width / 2f - offset, middle - half, width / 2f - offset, middle + half, linePaint)
            canvas.drawLine(width / 2f + offset, middle - half, width / 2f + offset, middle + half, linePaint)
        }
        // Shifting by half of ascent plus descent centres the text vertically.
        canvas.drawText(text, width / 2f, middle - (textPaint.ascent() + textPaint.descent()) / 2, textPaint)
    }

    companion object {
        private const val LINES = 20
    }
}
