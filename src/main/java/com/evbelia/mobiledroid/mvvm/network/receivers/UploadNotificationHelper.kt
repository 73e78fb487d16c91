/*
 * Builds and posts upload notifications on a single channel, wrapping a Context. Constructing the
 * helper registers that channel on Oreo and later, so any instance is ready to post. The two
 * getNotification overloads return builders rather than finished notifications. Callers pass a
 * builder to notify, which builds and posts it under an id, and can remove it later with
 * cancelNotification. One builder is an ongoing progress display; the other is a completion
 * message that is not marked ongoing and fires a pending intent when tapped.
 */
package com.evbelia.mobiledroid.mvvm.network.receivers

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.evbelia.mobiledroid.Compatibility
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.utils.extensions.logd

class UploadNotificationHelper(context: Context) : ContextWrapper(context) {
    private var manager: NotificationManager? = null

    init {
        createChannel()
    }

    /**
     * Channels exist only from Oreo on, and posting to UPLOAD_CHANNEL_ID there requires the
     * channel to be registered first; registering an existing id again on each construction does
     * not create a duplicate.
     */
    private fun createChannel() {
        if (Compatibility.hasOreo()) {
            val channel = NotificationChannel(
                UPLOAD_CHANNEL_ID,
                "Upload",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            channel.lightColor = Color.GREEN
            channel.lockscreenVisibility = NotificationCompat.VISIBILITY_PRIVATE
            getManager().createNotificationChannel(channel)
        }
    }

    /**
     * Fetches the system NotificationManager through this wrapper's context.
     */
    private fun getManager(): NotificationManager {
        var manager = this.manager
        if (manager == null) {
            manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }
        return manager
    }

    /**
     * Progress runs from 0 to 100. Any value other than 100 shows a determinate bar, so 42 fills
     * 42 of 100. Exactly 100 removes the bar by passing zeros and leaves only the body text. The
     * notification stays ongoing in both cases, so the user cannot swipe it away.
     */
    fun getNotification(
        title: String,
        body: String,
        progress: Int
    ): NotificationCompat.Builder {
        val builder =
            NotificationCompat.Builder(applicationContext, UPLOAD_CHANNEL_ID)
        builder.setSmallIcon(R.drawable.ic_upload)
        builder.setColor(ContextCompat.getColor(applicationContext, R.color.new_primary))
        builder.setContentTitle(title)
        builder.setContentText(body)
        builder.setOngoing(true)
        // A pattern holding only a zero delay has no vibrate segment, so the notification does not
        // vibrate.
        builder.setVibrate(longArrayOf(0L))
        builder.priority = NotificationCompat.PRIORITY_DEFAULT
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        if (progress == 100) {
            builder.setProgress(0, 0, false)
            builder.setContentText(body)
        } else {
            builder.setProgress(100, progress, false)
        }
        return builder
    }

    /**
     * In the completion variant, the body goes into BigTextStyle so long text can expand, tapping
     * fires pendingIntent, and low priority keeps it quiet on systems that use per-notification
     * priority.
     */
    fun getNotification(
        title: String,
        body: String,
        pendingIntent: PendingIntent
    ): NotificationCompat.Builder {
        val builder =
            NotificationCompat.Builder(applicationContext, UPLOAD_CHANNEL_ID)
        builder.setSmallIcon(R.drawable.ic_upload)
        builder.setColor(ContextCompat.getColor(applicationContext, R.color.new_primary))
        builder.setContentTitle(title)
        builder.setContentIntent(pendingIntent)
        builder.setStyle(
            NotificationCompat.BigTextStyle()
                .bigText(body)
        )
        builder.priority = NotificationCompat.PRIORITY_LOW
        builder.setVibrate(longArrayOf(0L))
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        return builder
    }

    /**
     * Reusing an id replaces the notification already shown under it, which is how successive
     * progress updates overwrite one another.
     */
    fun notify(id: Int, builder: NotificationCompat.Builder) {
        getManager().notify(id, builder.build())
    }

    fun cancelNotification(notificationId: Int) {
        getManager().cancel(notificationId)
        logd(this, "UMT cancelNotification: $notificationId")
    }

    companion object {
        const val UPLOAD_CHANNEL_ID = "upload_http"
    }
}
