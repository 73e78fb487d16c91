/*
 * Supplies Android telecom Connections for incoming calls. It reads the phone line id and the
 * background flag from the request extras, builds a CallConnection labelled with that line's
 * extension and user name, and attaches the connection to the matching phone line. If the system
 * fails to create the incoming connection, the call on that line is hung up instead.
 */
package com.evbelia.mobiledroid.mvvm.call

import android.annotation.TargetApi
import android.net.Uri
import android.os.Build
import android.telecom.Connection
import android.telecom.ConnectionRequest
import android.telecom.ConnectionService
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager

import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider
import com.evbelia.mobiledroid.model.phoneline.PhoneLineId
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager
import com.evbelia.mobiledroid.mvvm.call.connection.CallConnection
import com.evbelia.mobiledroid.utils.extensions.safeLet
import com.evbelia.mobiledroid.utils.logger.Logger

@TargetApi(Build.VERSION_CODES.O)
class CallConnectionService : ConnectionService() {

    override fun onCreateIncomingConnection(connectionManagerPhoneAccount: PhoneAccountHandle?, request: ConnectionRequest?): Connection {
        Logger.debug(this::class.java, "TUTU onCreateIncomingConnection")
        val pair = extractFromExtras(request)
        val newConnection = createConnection(pair.first, pair.second)
        Logger.debug(pair::class.java, "createConnection phoneLineId: ${pair.first}")
        // Links the connection to its phone line; nothing is stored if the manager or the line is
        // null.
        PhoneLineManager.getInstance()?.getPhoneLine(pair.first)?.telecomConnection = newConnection
        return newConnection
    }

    override fun onCreateIncomingConnectionFailed(connectionManagerPhoneAccount: PhoneAccountHandle?, request: ConnectionRequest?) {
        Logger.debug(this::class.java, "TUTU onCreateIncomingConnectionFailed")
        val pair = extractFromExtras(request)
        // pair.first is null when the extras lacked either id, and hangUp then receives null.
        RemoteDataProvider.getInstance().phoneCallDataProvider.hangUp(pair.first)
    }

    private fun createConnection(phoneLineId: PhoneLineId?, isBackgroundCall: Boolean): Connection {

        val newConnection = CallConnection(phoneLineId, isBackgroundCall)
        Logger.debug(newConnection::class.java, "SMM phoneLineId: $phoneLineId")
        newConnection.setInitialized()
        // The error is logged when the manager, the line or its callInfo is null, because a null
        // callInfo also makes the outer let yield null.
        PhoneLineManager.getInstance()?.getPhoneLine(phoneLineId)?.let { phoneLine ->
            phoneLine.callInfo?.let { callInfo ->
                Logger.debug(callInfo::class.java, "TUTU extension: ${callInfo.extension}, username: ${callInfo.userName}")
                // A missing extension or user name falls back to placeholder text.
                newConnection.setAddress(Uri.fromParts("sip", callInfo.extension ?: "Unknown extension", null), TelecomManager.PRESENTATION_ALLOWED)
                newConnection.setCallerDisplayName(callInfo.userName ?: "Unknown name", TelecomManager.PRESENTATION_ALLOWED)
            }
        }
                ?: Logger.error(newConnection::class.java, "No such PhoneLineId")
        return newConnection
    }

    private fun extractFromExtras(request: ConnectionRequest?): Pair<PhoneLineId?, Boolean> {
        var callId: PhoneLineId? = null
        var isBackgroundCall = false

        request?.extras?.let { extras ->
            isBackgroundCall = extras.getBoolean("BACKGROUND_MODE_CALL", false)

            // The id is built only when both the call id and the device id strings are present;
            // otherwise it stays null. Without extras, the background flag stays false.
            safeLet(
                    extras.getString("CALL_PHONE_LINE_CALL_ID_EXTRA"),
                    extras.getString("CALL_PHONE_LINE_DEVICE_ID_EXTRA")
                    ) { callIdUnwrapped, deviceIdUnwrapped ->
                callId = PhoneLineId().apply {
                    this.callId = callIdUnwrapped
                    this.deviceId = deviceIdUnwrapped
                }
            }
        }
        return callId to isBackgroundCall
    }
}
