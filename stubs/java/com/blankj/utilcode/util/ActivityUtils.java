/*
 * Stand-in for blankj utilcode's ActivityUtils, over the activity stack that Utils keeps.
 */
package com.blankj.utilcode.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers from the activity stack that Utils keeps; the top is its last entry, or null.
 */
public final class ActivityUtils {
    private ActivityUtils() { }

    public static Activity getTopActivity() {
        return Utils.ACTIVITIES.isEmpty() ? null : Utils.ACTIVITIES.getLast();
    }

    public static List<Activity> getActivityList() {
        return new ArrayList<>(Utils.ACTIVITIES);
    }

    public static void finishAllActivities() {
        for (Activity activity : new ArrayList<>(Utils.ACTIVITIES)) activity.finish();
    }
}
