/*
 * Recipient for SMS mode that uses the phone number as both its id and display name, always with
 * type MESSAGE_SMS.
 */
package com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.state

import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType
import com.evbelia.mobiledroid.model.instantmessage.Recipient

class SmsRecipient (phoneNumber : String) :Recipient {
    override val id: String = phoneNumber

    override val displayName: String = phoneNumber

    override val recipientType: IMRecipientType = IMRecipientType.MESSAGE_SMS

}
