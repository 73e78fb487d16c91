/*
 * Wraps a ContactPacket so it can be posted on the bus.
 */
package com.evbelia.mobiledroid.mvvm.bus

import com.evbelia.mobiledroid.comm.csta.ContactPacket

class OwnContactInfoBusEvent(val contactPacket: ContactPacket)
