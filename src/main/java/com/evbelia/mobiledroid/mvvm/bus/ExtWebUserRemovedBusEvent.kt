/*
 * Wraps a UserRemovedExtWebEvent so it can be posted on the bus.
 */
package com.evbelia.mobiledroid.mvvm.bus

import com.evbelia.mobiledroid.comm.csta.instantmessage.extweb.UserRemovedExtWebEvent

class ExtWebUserRemovedBusEvent(val event: UserRemovedExtWebEvent)
