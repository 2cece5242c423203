package com.ixnonix.xin.app.framework.util

import com.blankj.utilcode.util.ActivityUtils as AllActivities

object ActivityUtils {
    /**
     * Whether an activity of this class is alive.
     */
    fun isActivityStart(cls: Class<*>): Boolean =
            AllActivities.getActivityList().any { it.javaClass == cls && !it.isFinishing }
}
