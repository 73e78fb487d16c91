/*
 * Wraps one event for the recents list, with a contact that starts null and may be attached later.
 */
package com.evbelia.mobiledroid.model.event

import com.evbelia.mobiledroid.model.contacts.ContactMX

data class RecentsEvent<E:Event> (
    val event: E
) {
    var contact: ContactMX? = null
}
