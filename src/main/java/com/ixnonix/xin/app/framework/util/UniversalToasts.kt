/*
 * Shows short and long toasts from plain contexts, Anko layouts, and both platform and support
 * fragments. The fragment and Anko overloads build an ordinary Toast, while the nullable Context
 * overloads build a centered UniversalToast. Those Context overloads skip a null context or an
 * empty message and log failures through Timber instead of throwing. The safety variants route
 * every receiver into their Context form, which moves the work onto the UI thread through Anko's
 * runOnUiThread and so returns nothing. Every function shows its toast immediately, so any toast
 * that is returned is already on screen.
 */
package com.ixnonix.xin.app.framework.util

import android.app.Fragment
import android.content.Context
import android.support.annotation.StringRes
import android.view.Gravity
import android.widget.Toast
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.runOnUiThread
import timber.log.Timber
import xyz.bboylin.universialtoast.UniversalToast

/**
 * Builds from the AnkoContext's ctx with no null or empty guard, and any exception from makeText
 * or show reaches the caller.
 */
inline fun AnkoContext<*>.toast(@StringRes message: Int): Toast = Toast
        .makeText(ctx, message, Toast.LENGTH_SHORT)
        .apply {
            show()
        }

/**
 * A fragment that is not attached has a null activity, so nothing is shown and the caller gets
 * null.
 */
inline fun Fragment.toast(@StringRes message: Int): Toast? {
    val activity = activity
    if (activity != null) {
        val toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT)
        toast.show()
        return toast
    }
    return null
}

/**
 * Behaves like the platform Fragment overload but reads the support fragment's activity, returning
 * null when it is detached.
 */
inline fun android.support.v4.app.Fragment.toast(@StringRes message: Int): Toast? {
    val activity = activity
    if (activity != null) {
        val toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT)
        toast.show()
        return toast
    }
    return null
}

/**
 * With a null receiver the resolved string is null, so the isNullOrEmpty check returns null before
 * any toast is built; an empty resource string ends the same way.
 */
inline fun Context?.toast(@StringRes message: Int): UniversalToast? {
    return try {
        val messageString = this?.getString(message)
        if (messageString.isNullOrEmpty()) return null
        // If show() throws, the exception is logged and the already built toast is still returned
        // rather than null.
        this?.let { UniversalToast.makeText(it, messageString, Toast.LENGTH_SHORT).setGravity(Gravity.CENTER, 0, 0) }
        .also { try { it?.show() } catch (e: Exception) { Timber.e(e) } }
    } catch (e: Exception) {
        // Failures from getString, such as an unknown resource id, end up here and make the
        // function return null.
        Timber.e(e)
        null
    }
}


inline fun AnkoContext<*>.toast(message: CharSequence): Toast = Toast
        .makeText(ctx, message, Toast.LENGTH_SHORT)
        .apply {
            show()
        }

inline fun Fragment.toast(message: CharSequence): Toast? {
    val activity = activity
    if (activity != null) {
        val toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT)
        toast.show()
        return toast
    }
    return null
}

inline fun android.support.v4.app.Fragment.toast(message: CharSequence): Toast? {
    val activity = activity
    if (activity != null) {
        val toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT)
        toast.show()
        return toast
    }
    return null
}

inline fun Context?.toast(message: CharSequence): UniversalToast? {
    // The null and empty checks run before building, but only show() is wrapped in a try, so an
    // exception from makeText reaches the caller.
    return if (this == null ||  message.isNullOrEmpty()) null else {
        UniversalToast.makeText(this, message.toString(), Toast.LENGTH_SHORT).setGravity(Gravity.CENTER, 0, 0)
        .also { try { it?.show() } catch (e: Exception) { Timber.e(e) } }
    } 
}


/**
 * Long-duration twin of the Anko resource toast, with the same lack of guards.
 */
inline fun AnkoContext<*>.longToast(@StringRes message: Int): Toast = Toast
        .makeText(ctx, message, Toast.LENGTH_LONG)
        .apply {
            show()
        }

inline fun Fragment.longToast(@StringRes message: Int): Toast? {
    val activity = activity
    if (activity != null) {
        val toast = Toast.makeText(activity, message, Toast.LENGTH_LONG)
        toast.show()
        return toast
    }
    return null
}

inline fun android.support.v4.app.Fragment.longToast(@StringRes message: Int): Toast? {
    val activity = activity
    if (activity != null) {
        val toast = Toast.makeText(activity, message, Toast.LENGTH_LONG)
        toast.show()
        return toast
    }
    return null
}

/**
 * Follows the short resource overload step for step, only with LENGTH_LONG.
 */
inline fun Context?.longToast(message: Int): UniversalToast? {
    return try {
        val messageString = this?.getString(message)
        if (messageString.isNullOrEmpty()) return null
        this?.let { UniversalToast.makeText(it, messageString, Toast.LENGTH_LONG).setGravity(Gravity.CENTER, 0, 0) }
        .also { try { it?.show() } catch (e: Exception) { Timber.e(e) } }
    } catch (e: Exception) {
        Timber.e(e)
        null
    }
}


inline fun AnkoContext<*>.longToast(message: CharSequence): Toast = Toast
        .makeText(ctx, message, Toast.LENGTH_LONG)
        .apply {
            show()
        }

inline fun Fragment.longToast(message: CharSequence): Toast? {
    val activity = activity
    if (activity != null) {
        val toast = Toast.makeText(activity, message, Toast.LENGTH_LONG)
        toast.show()
        return toast
    }
    return null
}

inline fun android.support.v4.app.Fragment.longToast(message: CharSequence): Toast? {
    val activity = activity
    if (activity != null) {
        val toast = Toast.makeText(activity, message, Toast.LENGTH_LONG)
        toast.show()
        return toast
    }
    return null
}

inline fun Context?.longToast(message: CharSequence): UniversalToast? {
    // A null context or empty text returns null without building a toast; otherwise the centered
    // long toast is shown and returned.
    return if (this == null || message.isNullOrEmpty()) null else {
        UniversalToast.makeText(this,message.toString(), Toast.LENGTH_LONG).setGravity(Gravity.CENTER, 0, 0)
            .also { try { it?.show() } catch (e: Exception) { Timber.e(e) } }
    }
}


/**
 * A detached fragment makes activity null, so the call does nothing and evaluates to null instead
 * of Unit.
 */
inline fun AnkoContext<*>.safetyToast(@StringRes message: Int) = ctx.safetyToast(message)
inline fun Fragment.safetyToast(@StringRes message: Int) = activity?.safetyToast(message)
inline fun android.support.v4.app.Fragment.safetyToast(@StringRes message: Int) = activity?.safetyToast(message)
/**
 * The toast is created inside the UI-thread block, so it cannot be returned, and errors there,
 * including a bad resource id, are only logged.
 */
inline fun Context?.safetyToast(@StringRes message: Int) {
    if (this == null) return
    runOnUiThread { try{ UniversalToast.makeText(this, this.getString(message), Toast.LENGTH_SHORT).setGravity(Gravity.CENTER, 0, 0).show() }catch (e: Exception){ Timber.e(e) } }
}

inline fun AnkoContext<*>.safetyToast(message: CharSequence) = ctx.safetyToast(message)
inline fun Fragment.safetyToast(message: CharSequence) = activity?.safetyToast(message)
inline fun android.support.v4.app.Fragment.safetyToast(message: CharSequence) = activity?.safetyToast(message)
/**
 * Null or empty text is dropped before anything is scheduled on the UI thread.
 */
inline fun Context?.safetyToast(message: CharSequence) {
    if (this == null || message.isNullOrEmpty()) return
    runOnUiThread { try{ UniversalToast.makeText(this, message.toString(), Toast.LENGTH_SHORT).setGravity(Gravity.CENTER, 0, 0).show() }catch (e: Exception){ Timber.e(e) } }
}


inline fun AnkoContext<*>.safetyLongToast(@StringRes message: Int) = ctx.safetyLongToast(message)
inline fun Fragment.safetyLongToast(@StringRes message: Int) = activity?.safetyLongToast(message)
inline fun android.support.v4.app.Fragment.safetyLongToast(@StringRes message: Int) = activity?.safetyLongToast(message)
/**
 * Same UI-thread path as safetyToast for resources, using LENGTH_LONG.
 */
inline fun Context?.safetyLongToast(@StringRes message: Int) {
    if (this == null) return
    runOnUiThread { try{ UniversalToast.makeText(this, this.getString(message), Toast.LENGTH_LONG).setGravity(Gravity.CENTER, 0, 0).show() }catch (e: Exception){ Timber.e(e) } }
}

inline fun AnkoContext<*>.safetyLongToast(message: CharSequence) = ctx.safetyLongToast(message)
inline fun Fragment.safetyLongToast(message: CharSequence) = activity?.safetyLongToast(message)
inline fun android.support.v4.app.Fragment.safetyLongToast(message: CharSequence) = activity?.safetyLongToast(message)
inline fun Context?.safetyLongToast(message: CharSequence) {
    if (this == null) return
    // The text is turned into a String only inside the UI-thread block, when the toast is built.
    runOnUiThread { try{ UniversalToast.makeText(this, message.toString(), Toast.LENGTH_LONG).setGravity(Gravity.CENTER, 0, 0).show() }catch (e: Exception){ Timber.e(e) } }
}

/**
 * Places the short toast at the bottom with a vertical offset of 30 instead of centering it; a
 * null context or empty text shows nothing.
 */
inline fun Context?.safetyShortToastBottom(message: CharSequence) {
    if (this == null || message.isNullOrEmpty()) return
    runOnUiThread { try{ UniversalToast.makeText(this, message.toString(), Toast.LENGTH_SHORT).setGravity(Gravity.BOTTOM, 0, 30).show() }catch (e: Exception){ Timber.e(e) } }
}
