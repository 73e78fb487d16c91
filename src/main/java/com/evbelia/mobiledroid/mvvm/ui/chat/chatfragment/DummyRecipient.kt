package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment

import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType
import com.evbelia.mobiledroid.model.instantmessage.Recipient

/**
 * Used for UNKNOWN recipient types; the id doubles as the display name.
 */
class DummyRecipient(private val recipientId: String) : Recipient {
  override fun getRecipientType(): IMRecipientType {
    return IMRecipientType.UNKNOWN
  }

  override fun getId(): String {
    return recipientId
  }

  override fun getDisplayName(): String {
    return recipientId
  }
}
