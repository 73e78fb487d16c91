/*
 * Wraps a PresencePacket, exposed as event, in a bus event.
 */
package com.evbelia.mobiledroid.mvvm.bus

import com.evbelia.mobiledroid.comm.csta.PresencePacket

class OwnStatusPresenceChangedBusEvent(val event: PresencePacket)
