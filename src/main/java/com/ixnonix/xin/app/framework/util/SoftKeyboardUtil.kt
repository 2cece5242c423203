package com.ixnonix.xin.app.framework.util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Callers reach these from timer threads too, so the work is posted to the view's thread.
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
