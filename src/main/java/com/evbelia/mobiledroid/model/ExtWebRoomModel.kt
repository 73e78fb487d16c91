/*
 * Mutable implementation of ExtWebRoom; only the id is required, and the joined user and owner
 * start null.
 */
package com.evbelia.mobiledroid.model

import com.evbelia.mobiledroid.model.contacts.ContactMX
import com.evbelia.mobiledroid.mvvm.ui.chat.chatfragment.state.ExtWebRecipient

class ExtWebRoomModel(
    override var id: String,
    override var joinedUser: ExtWebRecipient? = null,
    override var owner: ContactMX? = null
) : ExtWebRoom
