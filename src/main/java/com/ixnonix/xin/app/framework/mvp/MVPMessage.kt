package com.ixnonix.xin.app.framework.mvp

/**
 * A message from a presenter to its view: what tells the kind, obj carries the data.
 */
class MVPMessage private constructor(val target: IView, val what: Int, val obj: Any?) {

    /**
     * Hands the message to the target view's handleMessage on the calling thread.
     */
    fun handleMessageToTarget() {
        target.handleMessage(this)
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun obtain(target: IView, what: Int, obj: Any? = null): MVPMessage = MVPMessage(target, what, obj)
    }
}
