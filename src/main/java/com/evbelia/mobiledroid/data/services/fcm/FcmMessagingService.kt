/*
 * Receives Firebase push messages, turns the "xml" data entry into a CSTA packet and decides how
 * to deliver it. If a CSTA connection already exists, the packet goes straight to the shared event
 * handler. Otherwise each packet type either connects to the server at once with the raw packet,
 * when the screen is interactive, or schedules a unique WorkManager job whose FcmBackGroundWorker
 * connects and hands over the packet. A companion flag records that a call arrived by push, and
 * other code reads or clears it. Settings are reloaded for each message, and messages are dropped
 * while the user is logged out.
 */
package com.evbelia.mobiledroid.data.services.fcm

import android.content.Context
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.evbelia.mobiledroid.AppContext
import com.evbelia.mobiledroid.AppLifecycleListener
import com.evbelia.mobiledroid.comm.csta.CallLogResponsePacket
import com.evbelia.mobiledroid.comm.csta.CstaConnector
import com.evbelia.mobiledroid.comm.csta.CstaPacket
import com.evbelia.mobiledroid.comm.csta.DeliveredEventPacket
import com.evbelia.mobiledroid.comm.csta.MessageAckPacket
import com.evbelia.mobiledroid.comm.csta.ReconnectEventPacket
import com.evbelia.mobiledroid.comm.csta.fax.FaxIncomingReadyEventPacket
import com.evbelia.mobiledroid.comm.csta.instantmessage.IMReceivedEvent
import com.evbelia.mobiledroid.comm.csta.login.LogoutEventPacket
import com.evbelia.mobiledroid.comm.csta.voicemail.VoiceMailPacket
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider
import com.evbelia.mobiledroid.data.dataprovider.remote.client.impl.ConnectionAsyncCallBack
import com.evbelia.mobiledroid.model.event.MessageEvent
import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager
import com.evbelia.mobiledroid.model.phoneline.PhoneLineSession
import com.evbelia.mobiledroid.utils.UserSettings
import com.evbelia.mobiledroid.utils.extensions.logi
import com.evbelia.mobiledroid.utils.extensions.loge
import com.evbelia.mobiledroid.utils.logger.Logger
import java.time.Duration
import java.util.Date

/**
 * Firebase creates and calls this service; each incoming message runs onMessageReceived, then
 * handleNow, then one handler, then either a direct connectToMX, a direct handleEvent or wakeup.
 */
class FcmMessagingService : FirebaseMessagingService() {

    companion object {
        const val CSTA_PACKET = "CSTA_PACKET"
        /**
         * Shared across all instances and threads; it is read and written only through the
         * synchronized companion functions below, so they all lock on the companion object.
         */
        private var isCallFCM = false

        /**
         * Exposed as a static method so callers outside this class can ask whether the current
         * call came in through a push message.
         */
        @JvmStatic
        @Synchronized
        fun isCallFCM(): Boolean {
            return isCallFCM
        }

        /**
         * This class only ever sets the flag, so it stays true until some caller clears it here.
         */
        @JvmStatic
        @Synchronized
        fun resetCallFCM() {
            isCallFCM = false
        }

        @Synchronized
        private fun markCallFCM() {
            isCallFCM = true
        }

        /**
         * Computed again on every read: true while the device is interactive. In that case
         * handlers connect or handle directly instead of going through wakeup and WorkManager.
         */
        private val skipAlarmHandle: Boolean
            get() {
                return AppContext.isInteractive()
            }
    }

    /**
     * The token is saved in user settings first; sendRegistrationToServer is empty, so saving it
     * is the only lasting effect.
     */
    override fun onNewToken(refreshedToken: String) {
        UserSettings.getInstance().fcmToken = refreshedToken
        logi("Refreshed token: $refreshedToken")
        sendRegistrationToServer(refreshedToken)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        logi("From: " + remoteMessage.from)
        logi("Collapse key: " + remoteMessage.collapseKey)
        logi("From: " + remoteMessage.from)
        logi("To: " + remoteMessage.to)
        logi("Message ID:" + remoteMessage.messageId)
        logi("Message type:" + remoteMessage.messageType)
        logi("Sent time:" + remoteMessage.sentTime)
        logi("Sent time format:" + Date(remoteMessage.sentTime))
        logi("Ttl: " + remoteMessage.ttl)
        logi("Priority:" + remoteMessage.priority)
        logi("Data:" + remoteMessage.data)


        logi("PowerManager: isInteractive=" + AppContext.isInteractive() + ";isDeviceIdleMode=" + AppContext.isDeviceIdleMode())

        // Settings are reloaded before the logout check. The handlers below also read
        // serverAddress and the fax flag from this reloaded state.
        UserSettings.getInstance().loadSettings()
        if (UserSettings.getInstance().isLoggedOut) {
            logi("Skip message due to isLoggedOut: " + remoteMessage.messageId)
            return
        }

        // Runs before the notification payload is looked at. A notification body is only logged,
        // because sendNotification is empty.
        handleNow(remoteMessage)

        // Check if message contains a notification payload.
        remoteMessage.notification?.let {
            logi("Message Notification Body: ${it.body}")

            sendNotification(it.body)
        }
    }

    /**
     * Messages without an "xml" entry, or with a null value under it, are ignored with no logging.
     */
    private fun handleNow(remoteMessage: RemoteMessage) {
        val remoteData = remoteMessage.data
        if(remoteData.containsKey("xml")) {
            val packet = remoteData["xml"] ?: return

            val cstaPacket = CstaConnector.getEventHandlerInstance().toCstaPacket(packet)

            // Typing acknowledgements are dropped before the connection check, so they are skipped
            // on both paths.
            if (cstaPacket is MessageAckPacket) {
                if (cstaPacket.isTyping) {
                    logi("Skip message due to typing packet")
                    return
                }
            }

            // Decides the route: with a live connection, every packet is handled in place; without
            // one, the packet type picks a handler that may reconnect or wake the device.
            val hasCstaConnection = RemoteDataProvider.getInstance().communicationManager.hasCstaConnection()
            logi("hasCstaConnection=$hasCstaConnection;isInBackground=${AppLifecycleListener.isInBackground}")
            if (!hasCstaConnection) {
                if (cstaPacket is IMReceivedEvent) {
                    handleMessage(cstaPacket, packet)
                } else if (cstaPacket is DeliveredEventPacket) {
                    handleCall(cstaPacket, packet)
                } else if (cstaPacket is CallLogResponsePacket) {
                    handleBaseEvent(cstaPacket, packet, false)
                } else if (cstaPacket is LogoutEventPacket) {
                    // Only a logout with mode "forced" is acted on; any other logout mode is
                    // silently dropped while disconnected.
                    if (cstaPacket.mode == "forced") {
                        handleBaseEvent(cstaPacket, packet, true)
                    }
                } else if (cstaPacket is FaxIncomingReadyEventPacket) {
                    if (UserSettings.getInstance().isUseFaxFeature) {
                        handleBaseEvent(cstaPacket, packet, true)
                    } else {
                        logi("Skip message due to fax feature is off")
                    }
                } else if (cstaPacket is VoiceMailPacket) {
                    handleBaseEvent(cstaPacket, packet, true)
                } else if (cstaPacket is MessageAckPacket) {
                    // Web chat acknowledgements and file acknowledgements follow different rules
                    // about which statuses need a connection.
                    if (cstaPacket.recipientType == IMRecipientType.MESSAGE_WEB_CHAT) {
                        handleWebChatEvent(cstaPacket, packet)
                    } else {
                        handleFileEvent(cstaPacket, packet)
                    }
                } else if (cstaPacket is ReconnectEventPacket) {
                    handleReconnectEvent(packet)
                } else {
                    // Types not listed above go to the event handler without reconnecting, even
                    // though there is no connection.
                    CstaConnector.getEventHandlerInstance().handleEvent(cstaPacket)
                }
            } else {
                // On the connected path a delivered call also sets the call flag, just as
                // handleCall does.
                if (cstaPacket is DeliveredEventPacket) {
                    markCallFCM()
                }
                CstaConnector.getEventHandlerInstance().handleEvent(cstaPacket)
            }
        }
    }

    /**
     * turnScreenOn is passed through to wakeup. Call logs pass false; forced logout, fax and
     * voicemail pass true.
     */
    private fun handleBaseEvent(cstaPacket: CstaPacket, packet: String, turnScreenOn: Boolean) {
        if (skipAlarmHandle) {
            CstaConnector.getEventHandlerInstance().handleEvent(cstaPacket)
        } else {
            wakeup(0, packet, turnScreenOn)
        }
    }

    /**
     * The raw packet travels inside ConnectionAsyncCallBack, so it can be passed on after the
     * reconnect.
     */
    private fun handleReconnectEvent(packet: String) {
        if (skipAlarmHandle) {
            val ipAddress = UserSettings.getInstance().serverAddress
            RemoteDataProvider.getInstance().communicationManager.connectToMX(ipAddress, true, ConnectionAsyncCallBack(packet))
        } else {
            wakeup(0, packet)
        }
    }

    /**
     * Only ring and cancelled statuses matter here; a web chat acknowledgement with any other
     * status is dropped.
     */
    private fun handleWebChatEvent(messageAckPacket: MessageAckPacket, packet: String) {
        if (messageAckPacket.messageStatus == MessageEvent.MessageStatus.IMS_WC_RING
            || messageAckPacket.messageStatus == MessageEvent.MessageStatus.IMS_WC_CANCELLED) {
            if (skipAlarmHandle) {
                val ipAddress = UserSettings.getInstance().serverAddress
                RemoteDataProvider.getInstance().communicationManager.connectToMX(ipAddress, true, ConnectionAsyncCallBack(packet))
            } else {
                wakeup(0, packet)
            }
        }
    }

    private fun handleCall(
        cstaPacket: DeliveredEventPacket,
        packet: String
    ) {
        // Looks up any line already known for this connection.
        val phoneLineId = cstaPacket.connectionId.toPhoneLineId()
        val phoneLine = PhoneLineManager.getInstance().getPhoneLine(phoneLineId)

        // A line that exists but is no longer LINE_DELIVERED causes that line to be removed and
        // the message ignored. The call flag is not set in that case.
        if (phoneLine != null
            && phoneLine.phoneLineStatus != PhoneLineSession.PhoneLineStatus.LINE_DELIVERED) {
            logi("<< remove alarm rec. handleCall>>:$phoneLine")
            PhoneLineManager.getInstance().removeLine(phoneLineId)
            return
        }
        logi("handleCall")
        markCallFCM()
        if (skipAlarmHandle) {
            logi("Socket flow connection:$packet")
            val ipAddress = UserSettings.getInstance().serverAddress
            RemoteDataProvider.getInstance().communicationManager.connectToMX(ipAddress, true, ConnectionAsyncCallBack(packet))
        } else {
            // The call id becomes the request code and so the unique work name. For example, call
            // id "57" gives work named "57". A non-numeric id makes toInt throw; the error is
            // logged and the code stays 0, the same name that every non-call event uses.
            var requestCode = 0
            try {
                val callId = cstaPacket.connectionId.toPhoneLineId().callId
                requestCode = callId.toInt()
            } catch (e: Exception) {
                loge(e.message)
            }
            logi("Alarm trigger flow connection")
            // turnScreenOn is false for calls, so a call wakes the app through WorkManager without
            // acquiring the display.
            wakeup(requestCode, packet, false)
        }
    }

    private fun handleMessage(
        cstaPacket: IMReceivedEvent,
        packet: String
    ) {
        if (skipAlarmHandle) {
            val ipAddress = UserSettings.getInstance().serverAddress
            RemoteDataProvider.getInstance().communicationManager.connectToMX(ipAddress, true, ConnectionAsyncCallBack(packet))
        } else {
            wakeup(0, packet)
        }
    }

    /**
     * Only the accepted and ready statuses reconnect, with the packet. Every other status goes
     * straight to the event handler, with no check of skipAlarmHandle.
     */
    private fun handleFileEvent(
        cstaPacket: MessageAckPacket,
        packet: String
    ) {
        if (cstaPacket.messageStatus != MessageEvent.MessageStatus.IMS_BIN_ACCEPTED
            && cstaPacket.messageStatus != MessageEvent.MessageStatus.IMS_BIN_READY) {
            CstaConnector.getEventHandlerInstance().handleEvent(cstaPacket)
        } else {
            val ipAddress = UserSettings.getInstance().serverAddress
            RemoteDataProvider.getInstance().communicationManager.connectToMX(ipAddress, true, ConnectionAsyncCallBack(packet))
        }
    }

    /**
     * turnScreenOn defaults to true, so message, reconnect and web chat wakeups acquire the
     * display before the work is queued.
     */
    private fun wakeup(requestCode: Int, extra: String, turnScreenOn: Boolean = true) {
        if (turnScreenOn) {
            AppContext.acquireDisplay()
        }
        startWork(requestCode, extra)
    }

    private fun startWork(requestCode: Int, extra: String?) {
        logi("launch work")

        // The work does not wait for the device to be idle, so it can run while the device is in
        // use.
        val constraints: Constraints = Constraints.Builder()
            .setTriggerContentMaxDelay(Duration.ZERO)
            .setRequiresDeviceIdle(false)
            .build()

        // The whole packet string is carried in the work input data. WorkManager limits Data size,
        // and build throws if the limit is exceeded.
        val data = Data.Builder()
            .putString(CSTA_PACKET, extra)
            .build()

        // Workers
        val alarmWork = OneTimeWorkRequest.Builder(FcmBackGroundWorker::class.java)
            .setInputData(data)
            .setConstraints(constraints)
            .build()

        // The request code (the call id for calls) names the unique work, so a newer request replaces a pending one
        val uniqueName = requestCode.toString()
        // With REPLACE, a pending or running job with the same name is cancelled. Because non-call
        // events all use "0", a newer non-call event replaces an older one that has not finished.
        WorkManager.getInstance(this).enqueueUniqueWork(uniqueName, ExistingWorkPolicy.REPLACE, alarmWork)
    }

    /**
     * Does nothing; the token is only stored in the user settings.
     *
     * @param token The new token.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun sendRegistrationToServer(token: String) {

    }

    /**
     * Does nothing; no notification is shown for the notification payload.
     *
     * @param messageBody FCM message body received.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun sendNotification(messageBody: String?) {

    }

    /**
     * Connects to the server in the background and passes it the CSTA packet from the input data.
     */
    class FcmBackGroundWorker(context: Context, private val workerParams: WorkerParameters) : ListenableWorker(context, workerParams) {

        /**
         * The future is completed by ConnectionAsyncCallBack through the completer, so the work's
         * Result is whatever that callback reports after connectToMX. The packet may be null if
         * the input data lacks it.
         */
        override fun startWork(): ListenableFuture<Result> {
            return CallbackToFutureAdapter.getFuture { completer ->
                Logger.info("FcmMessagingService", "WorkManager:startWork")

                val packet = workerParams.inputData.getString(CSTA_PACKET)
                val ipAddress = UserSettings.getInstance().serverAddress
                RemoteDataProvider.getInstance().communicationManager
                    .connectToMX(ipAddress, true, ConnectionAsyncCallBack(packet, completer))
            }
        }

        /**
         * Only adds logging before the default progress update.
         */
        override fun setProgressAsync(data: Data): ListenableFuture<Void?> {
            Logger.info("FcmMessagingService", "WorkManager:setProgressAsync")
            return super.setProgressAsync(data)
        }

        /**
         * Logs when WorkManager stops the work, which REPLACE can cause, then runs the default
         * stop handling.
         */
        override fun onStopped() {
            Logger.info("FcmMessagingService", "WorkManager:onStopped")
            super.onStopped()
        }
    }
}
