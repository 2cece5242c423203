/* Stand-in for the parts of Anko (org.jetbrains.anko, not served) that the app calls. */
package org.jetbrains.anko

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewManager

/**
 * This stub has only ctx, while Anko's AnkoContext also exposes owner and view.
 */
interface AnkoContext<out T> : ViewManager {
    val ctx: Context
}

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()
fun Context.dip(value: Float): Int = (value * resources.displayMetrics.density).toInt()
fun View.dip(value: Int): Int = context.dip(value)
fun AnkoContext<*>.dip(value: Int): Int = ctx.dip(value)
fun android.app.Fragment.dip(value: Int): Int = activity.dip(value)
fun android.support.v4.app.Fragment.dip(value: Int): Int = requireContext().dip(value)

inline fun Context.runOnUiThread(crossinline f: Context.() -> Unit) {
    if (Looper.getMainLooper() == Looper.myLooper()) f() else Handler(Looper.getMainLooper()).post { f() }
}
