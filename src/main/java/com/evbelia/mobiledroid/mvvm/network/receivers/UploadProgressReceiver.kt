/*
 * Turns upload broadcasts into notification changes. A progress broadcast redraws the progress
 * notification, an uploaded broadcast replaces it with a tappable success notification, and a
 * clear broadcast removes a notification. Progress and success are both posted under
 * UploadService.UPLOAD_NOTIFICATION_ID, so each replaces the previous one. Clearing uses the
 * notificationId extra instead. Every broadcast must carry a notificationId other than -1, even
 * actions that never use it, or it is dropped.
 */
package com.evbelia.mobiledroid.mvvm.network.receivers

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.evbelia.mobiledroid.R
import com.evbelia.mobiledroid.TestActivity
import com.evbelia.mobiledroid.mvvm.network.services.UploadService
import com.evbelia.mobiledroid.utils.extensions.loge
import com.evbelia.mobiledroid.utils.extensions.logd

/**
 * A <code>BroadcastReceiver</code> to handle three upload actions
 *
 *
 * It runs in the background, without ever showing a UI to the user.
 * For that reason, it should only be used to do very short amounts of work.
 * If a longer job needs to be done in response to an intent, consider the JobIntentService instead.
 */
class UploadProgressReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action ?: run {
            loge(this, "onReceive action is null")
            return
        }
        logd(this, "UMT action: $action")

        val notificationId = intent.getIntExtra("notificationId", -1)
        if (notificationId == -1) {
            loge(this, "onReceive notificationId is null")
            return
        }

        // A missing file name falls back to "File" and a missing progress to 0, so a bare progress
        // broadcast still shows a bar at 0%.
        val fileName = intent.getStringExtra("EXTRA_FILE_NAME") ?: "File"

        val progress = intent.getIntExtra("EXTRA_UPLOAD_PROGRESS", 0)
        val notifHelper = UploadNotificationHelper(context)

        when (action) {
            ACTION_UPLOAD_PROGRESS -> {
                performProgressAction(notifHelper, context, progress, fileName)
            }
            ACTION_CLEAR_NOTIFICATION -> {
                notifHelper.cancelNotification(notificationId)
            }
            ACTION_UPLOADED -> {
                performUploadedAction(context, notifHelper)
            }
            else -> loge(this, "Error: Action hasn't been recognized")
        }
    }

    /**
     * For progress 42 on photo.jpg, the body is "42% - photo.jpg" with a bar at 42 of 100; at 100
     * the helper drops the bar but keeps the text.
     */
    private fun performProgressAction(
        helper: UploadNotificationHelper,
        context: Context,
        progress: Int,
        fileName: String
    ) {
        val message = "$progress% - $fileName"
        val title = context.getString(R.string.notification_uploading)
        helper.notify(UploadService.UPLOAD_NOTIFICATION_ID, helper.getNotification(title, message, progress))
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT means repeated successes reuse one pending intent
     * for TestActivity rather than creating new ones.
     */
    private fun performUploadedAction(context: Context, helper: UploadNotificationHelper) {
        logd(this, "UMT performUploadedAction")
        val intent = Intent(context, TestActivity::class.java)
        val pendingIntent = PendingIntent.getActivity(
            context,
            0 /* Request code */,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        )
        val title = context.getString(R.string.notification_upload_success)
        val message = context.getString(R.string.notification_upload_success_body)
        helper.notify(UploadService.UPLOAD_NOTIFICATION_ID, helper.getNotification(title, message, pendingIntent))
    }

    /**
     * These strings must match the actions of broadcasts sent to this receiver; any other action
     * only logs an error.
     */
    companion object {
        const val ACTION_UPLOAD_PROGRESS = "com.evbelia.mobiledroid.ACTION_PROGRESS_NOTIFICATION"
        const val ACTION_UPLOADED = "com.evbelia.mobiledroid.ACTION_UPLOADED"
        const val ACTION_CLEAR_NOTIFICATION = "com.evbelia.mobiledroid.ACTION_CLEAR_NOTIFICATION"
    }
}
