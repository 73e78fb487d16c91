/*
 * Handles the retry and clear buttons of an upload notification. onReceive needs both an action
 * and a notificationId extra, then dispatches on the action. For ACTION_RETRY it removes the
 * notification and reads the five upload extras from the incoming intent. If all five are present,
 * it re-queues the upload by handing them to UploadService.enqueueWork under the same keys.
 * ACTION_CLEAR only removes the notification, and any missing value ends handling with an error
 * log.
 */
package com.evbelia.mobiledroid.mvvm.network.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.evbelia.mobiledroid.mvvm.network.services.UploadService
import com.evbelia.mobiledroid.utils.extensions.loge

/**
 * A <code>BroadcastReceiver</code> to handle click events for retry and cancel actions
 *
 *
 * It runs in the background without ever showing a UI to the user.
 * For that reason, it should only be used to do very short amounts of work.
 * If a longer job needs to be done in response to an intent, consider the JobIntentService instead.
 */
class RetryJobReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action ?: run {
            loge(this, "onReceive action is null")
            return
        }
        // The -1 default marks a missing extra, so a real notification id of -1 is dropped just
        // like an absent one.
        val notificationId = intent.getIntExtra("notificationId", -1)
        if (notificationId == -1) {
            loge(this, "onReceive notificationId is null")
            return
        }

        // A new helper is built for every broadcast, and its constructor also registers the upload
        // channel on Oreo and later.
        val notifHelper = UploadNotificationHelper(context)

        if (action == ACTION_RETRY) {
            performRetryAction(intent, notifHelper, notificationId, context)
        } else if (action == ACTION_CLEAR) {
            notifHelper.cancelNotification(notificationId)
        } else {
            loge(this, "Error: Action hasn't been recognized")
        }
    }

    /**
     * The notification is cancelled before any extra is checked, so tapping retry always dismisses
     * it, even when the extras are incomplete and nothing is re-queued.
     */
    private fun performRetryAction(
        incomingIntent: Intent,
        helper: UploadNotificationHelper,
        notificationId: Int,
        context: Context
    ) {
        helper.cancelNotification(notificationId)

        val uploadUri = incomingIntent.getStringExtra("EXTRA_FILE_URI") ?: run {
            loge(this, "UMT performRetryAction Error. Upload uri is null")
            cancelNotification(helper, notificationId)
            return
        }
        // As with the notification id, -1L stands for an absent message id.
        val messageId = incomingIntent.getLongExtra("EXTRA_TMP_MSG_ID", -1L)
        if (messageId == -1L) {
            loge(this, "UMT performRetryAction Error. Message id is null")
            cancelNotification(helper, notificationId)
            return
        }
        val targetId = incomingIntent.getStringExtra("EXTRA_CHAT_ID") ?: run {
            loge(this, "UMT performRetryAction Error. Chat id is null")
            cancelNotification(helper, notificationId)
            return
        }
        val targetType = incomingIntent.getStringExtra("EXTRA_CHAT_TYPE") ?: run {
            loge(this, "UMT performRetryAction Error. Chat type is null")
            cancelNotification(helper, notificationId)
            return
        }
        val fileName = incomingIntent.getStringExtra("EXTRA_FILE_NAME") ?: run {
            loge(this, "UMT performRetryAction Error. File name is null")
            cancelNotification(helper, notificationId)
            return
        }
        // Keys and values are copied unchanged, so UploadService receives the same extras it was
        // first started with; a retry for message 17 in chat "abc" re-enqueues message 17 for chat
        // "abc".
        val uploadIntent = Intent(context, UploadService::class.java)
        uploadIntent.putExtra("EXTRA_FILE_URI", uploadUri)
        uploadIntent.putExtra("EXTRA_TMP_MSG_ID", messageId)
        uploadIntent.putExtra("EXTRA_CHAT_ID", targetId)
        uploadIntent.putExtra("EXTRA_CHAT_TYPE", targetType)
        uploadIntent.putExtra("EXTRA_FILE_NAME", fileName)

        UploadService.enqueueWork(context, uploadIntent)
    }

    private fun cancelNotification(helper: UploadNotificationHelper, notificationId: Int) {
        helper.cancelNotification(notificationId)
    }

    /**
     * These strings must match the actions on the notification's pending intents, or onReceive
     * logs the action as unrecognized.
     */
    companion object {
        const val ACTION_RETRY = "com.evbelia.mobiledroid.ACTION_RETRY"
        const val ACTION_CLEAR = "com.evbelia.mobiledroid.ACTION_CLEAR"
    }
}
