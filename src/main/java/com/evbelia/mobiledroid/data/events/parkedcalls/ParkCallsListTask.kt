package com.evbelia.mobiledroid.data.events.parkedcalls

import com.evbelia.mobiledroid.AppContext
import com.evbelia.mobiledroid.comm.csta.parkcalls.ParkCallsListResponsePacket
import com.evbelia.mobiledroid.controller.ControllerObservable
import com.evbelia.mobiledroid.utils.logger.Logger

class ParkCallsListTask(private val cstaPacket: ParkCallsListResponsePacket) : Runnable {   override fun run() {
        // The parked-call items go out under PARK_CALLS_LIST, so listeners for that message
        // receive this list.
        AppContext.getObservable()
            .notifyControllers(ControllerObservable.Message.PARK_CALLS_LIST, cstaPacket.items)
        Logger.error(javaClass, "DELIVERED INVESTIGATION items: ${cstaPacket.items}")
    }
}
