/*
 * Handles a call connection in self-managed mode: setup marks the connection as self-managed,
 * answering only logs, and the show-UI step posts the incoming call notification when a phone line
 * id is present.
 */
package com.evbelia.mobiledroid.mvvm.call.connection.state

import android.telecom.Connection

import com.evbelia.mobiledroid.model.phoneline.PhoneLineId
import com.evbelia.mobiledroid.mvvm.call.launchIncomingCallNotification
import com.evbelia.mobiledroid.mvvm.call.connection.CallConnection
import com.evbelia.mobiledroid.utils.logger.Logger

class SelfManagedState(
    connection: CallConnection,
    phoneLineId: PhoneLineId?
) : ConnectionState(connection, phoneLineId) {
    override fun setupConnection() {
        Logger.debug(this.javaClass, "SYSMM setupConnection")
        // Plain assignment replaces any property flags already set on the connection instead of
        // adding to them.
        connection.connectionProperties = Connection.PROPERTY_SELF_MANAGED
    }

    override fun onAnswer() {
        Logger.debug(this.javaClass, "SYSMM onAnswer")
    }

    override fun onShowUI() {
        Logger.debug(this.javaClass, "SYSMM onShowUI")
        // With a null line id no notification is posted and nothing else happens.
        phoneLineId?.let {
            launchIncomingCallNotification(
                it,
                connection.isBackgroundCall
            )
        }
    }
}
