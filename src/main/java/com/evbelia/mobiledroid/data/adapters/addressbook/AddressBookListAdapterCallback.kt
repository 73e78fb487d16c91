/*
 * Declares the events the address book adapter passes out to its host: list emptiness changes and
 * taps on contacts, messages and calls.
 */
package com.evbelia.mobiledroid.data.adapters.addressbook

import com.evbelia.mobiledroid.model.contacts.Contact
import com.evbelia.mobiledroid.model.contacts.ContactMX

interface AddressBookListAdapterCallback {
    /**
     * Called on every isEmpty read, not only when the state flips.
     */
    fun onContactListEmptinessChanged(isEmpty: Boolean)

    fun onContactClick(contact: Contact)

    fun onContactLongClick(contact: Contact)

    fun onMessageClick(contact: ContactMX)

    fun onCallClick(contact: Contact)
}
