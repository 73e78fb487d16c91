/*
 * Base for the app's services that builds a low-priority service notification: getNotification
 * first registers a channel through createChannel, then builds the notification on the channel id
 * that call returns. The companion constants are shared intent extra keys.
 */
package com.evbelia.janus

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.graphics.Color
import androidx.core.app.NotificationCompat

abstract class BaseService : Service() {

    companion object {
        const val EXTRA_DATA = "EXTRA_DATA"
        const val EXTRA_PARAMETERS = "EXTRA_AUDIO_PARAMETERS"
        const val EXTRA_EVENT_TYPE = "EXTRA_EVENT_TYPE"
    }

    protected fun getNotification(channelName: String, notificationName: String): Notification {
        val channelId = createChannel(channelName, notificationName)
        return NotificationCompat
            .Builder(this, channelId)
            .setSmallIcon(R.drawable.ic_evbelia_logo)
            .setContentTitle(notificationName)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setCategory(Notification.CATEGORY_SERVICE).build()
    }

    /**
     * Synchronized on the service instance. channelName doubles as the channel id and is returned
     * as is, while notificationName becomes the channel's visible name, with low importance and
     * blue lights.
     */
    @Synchronized
    protected fun createChannel(channelName: String, notificationName: String): String {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationChannel = NotificationChannel(
            channelName,
            notificationName,
            NotificationManager.IMPORTANCE_LOW)
        notificationChannel.enableLights(true)
        notificationChannel.lightColor = Color.BLUE
        notificationManager.createNotificationChannel(notificationChannel)
        return channelName
    }
}
