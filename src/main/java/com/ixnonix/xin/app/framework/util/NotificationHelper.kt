package com.ixnonix.xin.app.framework.util

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.os.Build
import android.support.annotation.DrawableRes
import android.support.v4.app.NotificationCompat
import app.xin.aletter.com.framework.R

/**
 * @Description:
 * Helper class to manage notification channels,
 * and create notifications
 */
@TargetApi(Build.VERSION_CODES.O)
class NotificationHelper(ctx: Context) : ContextWrapper(ctx) {

    // 通知管理器
    private val manager by lazy { getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager }

    private val smallIcon: Int
        get() = android.R.drawable.stat_notify_chat

    init {

        // Channels exist only from API 26, so older devices skip this block and get no channels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {


            // Runs on every construction. Re-creating an existing channel id does not reapply its
            // light or lockscreen settings, so edits here reach only fresh installs.
            with(NotificationChannel(PRIMARY_CHANNEL, getString(R.string.noti_channel_default),
                    NotificationManager.IMPORTANCE_DEFAULT)) {

                // Configure the notification channel.
                setLightColor(Color.RED)
                // On a secure lockscreen, this channel shows only basic information and hides the
                // content.
                setLockscreenVisibility(Notification.VISIBILITY_PRIVATE)
                manager.createNotificationChannel(this)
            }

            // High importance makes a sound and may show as a heads-up notification.
            with(NotificationChannel(SECONDARY_CHANNEL, getString(R.string.noti_channel_second),
                    NotificationManager.IMPORTANCE_HIGH)) {

                // Configure the notification channel.
                setLightColor(Color.BLUE)
                // Full content is shown even on a secure lockscreen.
                setLockscreenVisibility(Notification.VISIBILITY_PUBLIC)

                manager.createNotificationChannel(this)

            }


        }
    }

    /**
     * Get a notification of type 1
     *
     * Provide the builder rather than the notification it self as useful for making notification
     * changes.
     *
     * @param title the title of the notification
     * @param body the body text for the notification
     * @return the builder as it keeps a reference to the notification
     */
    fun getNotification1(title: String, body: String, @DrawableRes icon: Int = smallIcon): NotificationCompat.Builder =
            NotificationCompat.Builder(applicationContext, PRIMARY_CHANNEL)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setSmallIcon(icon)
                    .setTicker("$title:$body")
                    .setAutoCancel(true)


    /**
     * Get a notification of type 2
     *
     * Provide the builder rather than the notification it self as useful for making notification
     * changes.
     *
     * @param title the title of the notification
     * @param body the body text for the notification
     * @return the builder as it keeps a reference to the notification
     */
    fun getNotification2(title: String, body: String): Notification.Builder =
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) Notification.Builder(applicationContext, SECONDARY_CHANNEL)
            else Notification.Builder(applicationContext))
                    .setContentTitle(title)
                    .setContentText(body)
                    .setSmallIcon(smallIcon)
                    .setAutoCancel(true)


    /**
     * A repeated tag and id pair replaces the earlier notification. The builder is built only
     * here, so it takes the builder's state at this call.
     */
    fun notify(tag: String? = null, id: Int, notification: NotificationCompat.Builder) =
            manager.notify(tag, id, notification.build())

    fun cancelAllNotification() {
        // Removes only this app's notifications, across both channels.
        manager.cancelAll()
    }

    companion object {
        /**
         * Builders must use these ids. Renaming one makes a new channel, and the old one stays in
         * the system settings.
         */
        val PRIMARY_CHANNEL = "default"
        val SECONDARY_CHANNEL = "second"
    }
}
