/*
 * Base for the per-mode behaviour of a call connection: subclasses share the connection and an
 * optional phone line id, and supply setup, answer and show-UI steps.
 */
package com.evbelia.mobiledroid.mvvm.call.connection.state

import com.evbelia.mobiledroid.model.phoneline.PhoneLineId
import com.evbelia.mobiledroid.mvvm.call.connection.CallConnection

abstract class ConnectionState(
    protected val connection: CallConnection,
    protected val phoneLineId: PhoneLineId?
) {
    abstract fun setupConnection()

    abstract fun onAnswer()

    abstract fun onShowUI()
}
