/*
 * Wraps a UserAddedExtWebEvent so it can be posted on the bus.
 */
package com.evbelia.mobiledroid.mvvm.bus

import com.evbelia.mobiledroid.comm.csta.instantmessage.extweb.UserAddedExtWebEvent

class ExtWebUserAddedBusEvent(val event: UserAddedExtWebEvent)
