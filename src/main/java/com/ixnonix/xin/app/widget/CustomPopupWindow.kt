/*
 * Builds a full-screen, focusable popup that shows details of one stamp. createShowStampDetail
 * must run first, because it inflates and stores rootView. setData fills the stamp image, name and
 * invite count only when rootView is not null, and otherwise does nothing.
 */
package com.ixnonix.xin.app.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import com.ixnonix.xin.app.R
import com.ixnonix.xin.model.StampModel
import kotlinx.android.synthetic.main.popup_show_stamp.view.*

/**
 * 通用popup
 *
 */
class CustomPopupWindow: PopupWindow() {
    var rootView: View? = null

    /**
     * 创建显示盖章详情的 popup
     */
    fun createShowStampDetail( context: Context, closeClick:()->Unit ){
        rootView = LayoutInflater.from(context).inflate(R.layout.popup_show_stamp, null)
        // The caller's closeClick runs before the popup is dismissed.
        rootView?.findViewById<View>(R.id.ivClose)?.setOnClickListener {
            closeClick()
            dismiss()
        }

        contentView = rootView
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        // Focusable with adjust-resize input mode, so the popup takes key input and resizes around
        // the soft keyboard.
        isClippingEnabled = true
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        isFocusable = true

        animationStyle = R.style.AlphaAnimation
    }

    fun setData(context: Context, stampModel: StampModel) {
        rootView?.let {
            it.ivStamp.setImageResource(R.drawable.icon_stamp_detail)
            it.tvStampName.text = stampModel.stampName
            // The success_invite_n_user format string is filled with inviteCount.
            it.tvInviteNumber.text = String.format( context.getString(R.string.success_invite_n_user) , stampModel.inviteCount )
        }
    }

}
