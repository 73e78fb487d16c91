package com.evbelia.mobiledroid.mvvm.bus

/**
 * AddressBook has been loaded
 */
class LoadAddressBookBusEvent(val count: Long)
