package com.ixnonix.xin.app.framework.util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * The work is posted to the view's thread, so it runs after the view's pending focus and layout.
 */
object SoftKeyboardUtil {
    fun showSoftKeyboard(view: View) {
        view.post {
            view.requestFocus()
            manager(view).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    fun hideSoftKeyboard(view: View) {
        view.post { manager(view).hideSoftInputFromWindow(view.windowToken, 0) }
    }

    private fun manager(view: View) = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}
