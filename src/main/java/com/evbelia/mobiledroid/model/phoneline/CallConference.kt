package com.evbelia.mobiledroid.model.phoneline

import java.util.Date

/**
 * The phone-call conference the user takes part in (PhoneLineManager holds one at a time), built
 * from the server's conference-created event; its items are the members, updated by the
 * participant events.
 */
class CallConference {
    var confId: String? = null
    var ownerId: String? = null
    var name: String? = null
    var accessId: String? = null
    var startDate: Date? = null
    var duration: String? = null
    var waitForOwner: Boolean = false
    var delOnOwnerLeave: Boolean = false
    val items: MutableList<CallConferenceItem> = ArrayList()
}
