package com.evbelia.mobiledroid.mvvm.bus

import com.evbelia.mobiledroid.model.contacts.IContactMX

/**
 * Contact has been changed
 */
class ContactMxChangedBusEvent(val contactMX: IContactMX)
