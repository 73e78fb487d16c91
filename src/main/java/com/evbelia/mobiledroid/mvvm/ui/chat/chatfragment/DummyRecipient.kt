/*
 * Minimal Recipient built from an id alone: the id also serves as the display name and the type is
 * always UNKNOWN.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment

import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType
import com.evbelia.mobiledroid.model.instantmessage.Recipient

class DummyRecipient(private val recipientId: String) : Recipient {
  override val recipientType: IMRecipientType
    get() = IMRecipientType.UNKNOWN

  override val id: String
    get() = recipientId

  override val displayName: String
    get() = recipientId
}
