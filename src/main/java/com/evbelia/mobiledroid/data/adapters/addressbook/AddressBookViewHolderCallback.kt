/*
 * Declares the row events a view holder sends to its adapter. Message taps carry only ContactMX
 * contacts.
 */
package com.evbelia.mobiledroid.data.adapters.addressbook

import com.evbelia.mobiledroid.model.contacts.Contact
import com.evbelia.mobiledroid.model.contacts.ContactMX

interface AddressBookViewHolderCallback {
    fun onContactClick(contact: Contact)

    fun onContactLongClick(contact: Contact)

    fun onMessageClick(contact: ContactMX)

    fun onCallClick(contact: Contact)
}
