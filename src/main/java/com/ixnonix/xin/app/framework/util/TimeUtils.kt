/*
 * Turns a past timestamp into a friendly Chinese relative label, and parses m:ss or plain-second
 * strings into a count of seconds. getFriendlyTimeSpanByNow measures against the system clock and,
 * past one hour, against local midnight from getWeeOfToday; the object holds no state.
 */
package com.ixnonix.xin.app.framework.util

import android.text.TextUtils

import java.util.Calendar
import java.util.Locale

/**
 *      desc  : 把时间转换成更友好的方式显示
 */
object TimeUtils {

    /**
     * 获取友好的时间
     *
     * @param millis 要转换的时间
     * @return String
     */
    fun getFriendlyTimeSpanByNow(millis: Long): String {
        val now = System.currentTimeMillis()
        //相差毫秒数
        val span = now - millis
        val result: String
        // Thresholds are checked in order: under 1 s, under 60 s, under 60 min. For example,
        // 90,000 ms gives 90000/60000 = 1, so "1分钟前". A future millis gives a negative span and
        // lands in the first branch.
        when {
            span < 1000 -> result = "刚刚"
            span < 60 * 1000 -> result = String.format(Locale.getDefault(), "%d秒前", span / 1000)
            span < 60 * 60 * 1000 -> result = String.format(Locale.getDefault(), "%d分钟前", span / (60 * 1000))
            else -> {
                result = getWeeOfToday().let {
                    when {
                        millis >= it -> String.format("今天%tR", millis)
                        // The 86,400,000 ms before midnight count as yesterday; %tR prints
                        // hours:minutes and %tF a full date.
                        millis >= it - 86400000 -> String.format("昨天%tR", millis)
                        else -> String.format("%tF", millis)
                    }
                }
            }
        }
        return result
    }

    private fun getWeeOfToday(): Long {
        return Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
    }

    /**
     * 分钟转秒(m:ss 或 ss)
     */
    fun getSecondByMinute(dateString: String): Long {
        var date: Long = 0
        try {
            if (TextUtils.isEmpty(dateString)) return 0
            // "1:30" gives 1*60+30 = 90 and ":5" gives 5; three or more parts match no branch and
            // return 0, as does any parse failure caught below.
            val minuteArr = dateString.split(":".toRegex()).toTypedArray()
            if (minuteArr.size == 1) {
                date = java.lang.Long.parseLong(dateString)
            } else if (minuteArr.size == 2) {
                val minute = if (TextUtils.isEmpty(minuteArr[0])) "0" else minuteArr[0]
                val second = if (TextUtils.isEmpty(minuteArr[1])) "0" else minuteArr[1]
                date = (Integer.parseInt(minute) * 60 + Integer.parseInt(second)).toLong()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return date
    }

}
