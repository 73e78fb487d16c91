/*
 * Handles a call connection in system-managed mode: setup only logs, answering answers the call on
 * the phone line and then opens the call screen from that line's session, and the show-UI step
 * does nothing.
 */
package com.evbelia.mobiledroid.mvvm.call.connection.state

import com.evbelia.mobiledroid.AppContext
import com.evbelia.mobiledroid.model.phoneline.PhoneLineId
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager
import com.evbelia.mobiledroid.mvvm.call.answerCall
import com.evbelia.mobiledroid.mvvm.call.startCallActivity
import com.evbelia.mobiledroid.mvvm.call.connection.CallConnection
import com.evbelia.mobiledroid.utils.logger.Logger

class SystemManagedState(
    connection: CallConnection,
    phoneLineId: PhoneLineId?
) : ConnectionState(connection, phoneLineId) {
    override fun setupConnection() {
        Logger.debug(this.javaClass, "SMM setupConnection")
    }

    override fun onAnswer() {
        Logger.debug(this.javaClass, "SMM onAnswer")
        // The non-null assertion throws if this state was built with a null phone line id, so a
        // line id must be set before onAnswer runs.
        answerCall(phoneLineId!!)

        val phoneLineSession = PhoneLineManager.getInstance().getPhoneLine(phoneLineId)
        // The call screen opens only when both the session and its call info exist; otherwise an
        // error is logged, though the call was already answered above.
        phoneLineSession?.callInfo?.let {
            startCallActivity(AppContext.getAppContext(), it)
        } ?: Logger.error(
            this.javaClass, "onAnswer phoneLineSession or callInfo related to " +
                "phoneLineId: $phoneLineId is null"
        )
    }

    override fun onShowUI() {
        ///empty
    }
}
