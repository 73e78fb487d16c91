/*
 * Contract for a String-keyed room holding an optional joined web recipient and owner contact.
 */
package com.evbelia.mobiledroid.model

import com.evbelia.mobiledroid.model.contacts.ContactMX
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.state.ExtWebRecipient

interface ExtWebRoom : Model<String> {
    var joinedUser: ExtWebRecipient?
    var owner: ContactMX?
}
