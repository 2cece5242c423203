/* Stand-in for lzx MusicLibrary's BaseUtil (com.lzx:MusicLibrary, not served). */
package com.lzx.musiclibrary.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public final class BaseUtil {
    private BaseUtil() { }

    public static String getCurProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) return info.processName;
            }
        }
        return null;
    }
}
