/*
 * Checks whether a window has the fullscreen layout flag set, with wrappers that reach that window
 * from activities and from support or platform dialog fragments.
 */
package com.ixnonix.xin.app.framework.util

import android.app.Activity
import android.support.v4.app.DialogFragment
import android.view.Window
import android.view.WindowManager

/**
 * Returns null when the fragment has no dialog or the dialog has no window.
 */
inline fun DialogFragment.isFullScreen(): Boolean? {
    return this.dialog?.window?.isFullScreen()
}

inline fun android.app.DialogFragment.isFullScreen(): Boolean? {
    return this.dialog?.window?.isFullScreen()
}

inline fun Activity.isFullScreen(): Boolean? {
    return this.window?.isFullScreen()
}

inline fun Window.isFullScreen(): Boolean {
    // The mask keeps only the fullscreen bit, so other flags set alongside it do not change the
    // result.
    return (attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN
}
