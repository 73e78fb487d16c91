/*
 * Turns the incoming-call notification's action intents into calls on PhoneLineManager and the
 * phone call data provider. Each intent names an action and a phone line in its extras, and the
 * branch chosen by the action works on that one line.
 */
package com.evbelia.mobiledroid.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider
import com.evbelia.mobiledroid.model.phoneline.PhoneLineId
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager
import com.evbelia.mobiledroid.mvvm.call.answer
import com.evbelia.mobiledroid.mvvm.call.cancelIncomingCallNotification
import com.evbelia.mobiledroid.mvvm.call.startCallActivity
import com.evbelia.mobiledroid.utils.kotlin_alternatives.Notifications
import com.evbelia.mobiledroid.utils.logger.Logger

/**
 * Handles the buttons of the incoming-call notification: answer opens the call screen, decline
 * hangs the line up, and a notification cleared by the user only silences the ringer.
 */
class IncomingCallActionListener : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        // Both the action and the line id must be present; if either is missing, the intent is
        // dropped without logging.
        val action = intent?.extras?.getString(Notifications.EXTRA_INCOMING_CALL_ACTION) ?: return
        val phoneLineId = intent.extras?.getParcelable<PhoneLineId>("PHONE_LINE_ID") ?: return
        // Defaults to false and is only used when opening the call screen after an answer.
        val isBackgroundCall = intent.getBooleanExtra("BACKGROUND_MODE_CALL", false)
        Logger.info(javaClass, "ICNL action: $action, phoneLineId: $phoneLineId")

        // An action matching none of the branches is ignored.
        when (action) {
            Notifications.EXTRA_INCOMING_CALL_ACTION_ANSWER -> {
                // Read before answering, because answering clears the manager's pending lines.
                val callInfo = PhoneLineManager.getInstance().getPhoneLine(phoneLineId)?.callInfo
                cancelIncomingCallNotification(phoneLineId)
                answer(phoneLineId, RemoteDataProvider.getInstance().phoneCallDataProvider)
                // If the line was not found, the call is still answered but no call screen opens.
                callInfo?.let { startCallActivity(context, it, isBackgroundCall) }
            }
            Notifications.EXTRA_INCOMING_CALL_ACTION_DECLINE -> {
                cancelIncomingCallNotification(phoneLineId)
                PhoneLineManager.getInstance().muteRingtone()
                RemoteDataProvider.getInstance().phoneCallDataProvider.hangUp(phoneLineId)
            }
            Notifications.EXTRA_INCOMING_CALL_ACTION_NOTIFICATION_DELETED -> {
                // The line itself is left ringing unanswered; only the local ringtone stops.
                PhoneLineManager.getInstance().muteRingtone()
            }
        }
    }
}
