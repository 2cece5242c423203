package com.ixnonix.xin.app.framework.widget

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.TextView
import com.ixnonix.xin.app.framework.util.rx.clicksThrottle
import org.jetbrains.anko.dip

/**
 * The "add photo" tile after the chosen photos; a tap asks the listener to open the album.
 */
class PhotoFooterView(context: Context) : TextView(context) {
    interface AlbumListener {
        fun loadAlum()
    }

    private var listener: AlbumListener? = null

    init {
        text = "+"
        textSize = 32f
        gravity = Gravity.CENTER
        setTextColor(Color.DKGRAY)
        setBackgroundColor(Color.parseColor("#EEEEEE"))
        minimumWidth = context.dip(80)
        minimumHeight = context.dip(80)
        clicksThrottle().subscribe { listener?.loadAlum() }
    }

    fun setListener(l: AlbumListener) {
        listener = l
    }
}
