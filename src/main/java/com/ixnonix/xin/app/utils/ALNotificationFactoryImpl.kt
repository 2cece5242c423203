package com.ixnonix.xin.app.utils

import android.app.Notification
import android.content.Context
import com.ixnonix.xin.app.framework.util.NotificationHelper
import zlc.season.rxdownload3.core.Mission
import zlc.season.rxdownload3.notification.NotificationFactory

/**
 * A download's notification on the default channel, naming the file being fetched.
 */
class ALNotificationFactoryImpl : NotificationFactory {
    override fun build(context: Context, mission: Mission): Notification {
        return NotificationHelper(context).getNotification1("下载", mission.saveName).build()
    }
}
