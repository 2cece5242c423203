/*
 * Turns a duration in seconds into m:ss text.
 */
package com.ixnonix.xin.app.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateUtils {

    /**
     * 格式化时长
     * @param second 秒
     */
    fun formatSecond(second: Int): String {
        // GMT keeps any zone offset out, so 75 gives "1:15"; minutes wrap each hour, so 3661 gives
        // "1:01".
        val format = SimpleDateFormat("m:ss", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("GMT") }
        return format.format(Date((second * 1000).toLong()))
    }

}
