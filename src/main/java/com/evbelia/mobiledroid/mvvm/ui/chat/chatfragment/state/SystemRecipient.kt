/*
 * Fixed recipient for system messages: every instance has the same constant id, display name and
 * MESSAGE_SYSTEM type.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.state

import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType
import com.evbelia.mobiledroid.model.instantmessage.Recipient

class SystemRecipient : Recipient {
    override val id: String = "-1"

    override val displayName: String = "System messages"

    override val recipientType: IMRecipientType = IMRecipientType.MESSAGE_SYSTEM

}
