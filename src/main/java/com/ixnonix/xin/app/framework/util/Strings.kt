/*
 * Replaces only the last occurrence of oldValue with newValue, or returns the receiver unchanged
 * if absent.
 */
package com.ixnonix.xin.app.framework.util

fun String.replaceLast(oldValue: String, newValue: String): String {
    with(lastIndexOf(oldValue)) {
        return if (this >= 0) this@replaceLast.replaceRange(this, this + oldValue.length, newValue) else this@replaceLast
    }
}
