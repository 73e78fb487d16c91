/*
 * Web chat recipient with the given id and type MESSAGE_WEB_CHAT. A null name gives the display
 * name "No name".
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.state

import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType
import com.evbelia.mobiledroid.model.instantmessage.Recipient

class WebChatRecipient(id: String, name: String?) : Recipient {
    override val id: String = id
    override val displayName: String = name ?: "No name"
    override val recipientType: IMRecipientType = IMRecipientType.MESSAGE_WEB_CHAT
}
