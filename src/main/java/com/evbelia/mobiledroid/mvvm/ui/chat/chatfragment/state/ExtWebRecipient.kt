/*
 * Holds an external web chat id and name as a Recipient whose type is always MESSAGE_EXTERNAL_WEB;
 * a null name becomes "No name".
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.state

import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType
import com.evbelia.mobiledroid.model.instantmessage.Recipient

/**
 * Recipient of an External Web Chat
 */
class ExtWebRecipient(override val id: String, displayName: String?): Recipient {
    override val recipientType get() = IMRecipientType.MESSAGE_EXTERNAL_WEB
    override val displayName = displayName ?: "No name"
}
