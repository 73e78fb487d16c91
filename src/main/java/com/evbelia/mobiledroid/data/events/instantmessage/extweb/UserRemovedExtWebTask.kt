/*
 * Forwards an external-web user-removed event unchanged to RxBus subscribers, wrapped as
 * ExtWebUserRemovedBusEvent.
 */
package com.evbelia.mobiledroid.data.events.instantmessage.extweb

import com.evbelia.mobiledroid.comm.csta.instantmessage.extweb.UserRemovedExtWebEvent
import com.evbelia.mobiledroid.mvvm.bus.ExtWebUserRemovedBusEvent
import com.evbelia.mobiledroid.mvvm.bus.RxBus

class UserRemovedExtWebTask(private val cstaPacket: UserRemovedExtWebEvent) : Runnable {

    override fun run() {
        RxBus.send(ExtWebUserRemovedBusEvent(cstaPacket))
    }
}
