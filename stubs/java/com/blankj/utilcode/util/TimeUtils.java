/* Stand-in for blankj utilcode's TimeUtils: how long ago a moment was, in words. */
package com.blankj.utilcode.util;

import java.util.Calendar;
import java.util.Locale;

public final class TimeUtils {
    private TimeUtils() { }

    public static String getFriendlyTimeSpanByNow(long millis) {
        long now = System.currentTimeMillis();
        long span = now - millis;
        if (span < 0) return String.format(Locale.getDefault(), "%tc", millis);
        if (span < 1000) return "刚刚";
        if (span < 60_000) return String.format(Locale.getDefault(), "%d秒前", span / 1000);
        if (span < 3_600_000) return String.format(Locale.getDefault(), "%d分钟前", span / 60_000);
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long wee = today.getTimeInMillis();
        if (millis >= wee) return String.format("今天%tR", millis);
        if (millis >= wee - 86_400_000) return String.format("昨天%tR", millis);
        return String.format("%tF", millis);
    }
}
