/*
 * Forwards an external-web user-added event unchanged to RxBus subscribers, wrapped as
 * ExtWebUserAddedBusEvent.
 */
package com.evbelia.mobiledroid.data.events.instantmessage.extweb

import com.evbelia.mobiledroid.comm.csta.instantmessage.extweb.UserAddedExtWebEvent
import com.evbelia.mobiledroid.mvvm.bus.ExtWebUserAddedBusEvent
import com.evbelia.mobiledroid.mvvm.bus.RxBus

class UserAddedExtWebTask(private val cstaPacket: UserAddedExtWebEvent) : Runnable {

    override fun run() {
        RxBus.send(ExtWebUserAddedBusEvent(cstaPacket))
    }
}
