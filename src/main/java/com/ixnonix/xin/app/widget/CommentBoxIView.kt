package com.ixnonix.xin.app.widget

import com.ixnonix.xin.app.framework.mvp.IView

/**
 * 评论框
 */
interface CommentBoxIView : IView {

    /**
     * 打开录音button
     */
    fun showRecord()

    /**
     * 打开输入button
     */
    fun showEditText()

    /**
     * 开始录音
     */
    fun startRecord()

    /**
     * 停止录音
     */
    fun stopRecord()

    /**
     * 开始发布
     */
    fun startPublish()

    /**
     * 发布失败
     */
    fun publisFail(error: Int, errorMsg: String)

    /**
     * 发布成功
     */
    fun publisSuccess()
}
