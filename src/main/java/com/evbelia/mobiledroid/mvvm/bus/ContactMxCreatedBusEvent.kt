package com.evbelia.mobiledroid.mvvm.bus

import com.evbelia.mobiledroid.model.contacts.IContactMX

/**
 * Contact has been created
 */
class ContactMxCreatedBusEvent(val contactMX: IContactMX)
