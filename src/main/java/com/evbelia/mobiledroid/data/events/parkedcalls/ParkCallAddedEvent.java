/*
 * Forwards a park-call-added packet. Controllers receive the raw packet, while the RxBus receives
 * the parked call that toParkedCall builds from it; no local store is touched.
 */
package com.evbelia.mobiledroid.data.events.parkedcalls;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.comm.csta.parkcalls.ParkCallAddedEventPacket;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.mvvm.bus.ParkCallAddedBusEvent;
import com.evbelia.mobiledroid.mvvm.bus.RxBus;

public class ParkCallAddedEvent implements Runnable {
    private ParkCallAddedEventPacket cstaPacket;

    public ParkCallAddedEvent(CstaPacket cstaPacket) {
        // The packet must be a ParkCallAddedEventPacket, or the cast throws ClassCastException.
        this.cstaPacket = (ParkCallAddedEventPacket)cstaPacket;
    }

    @Override
    public void run() {
        AppContext.getObservable().notifyControllers(ControllerObservable.Message.PARK_CALL_ADDED, cstaPacket);
        RxBus.send(new ParkCallAddedBusEvent(cstaPacket.toParkedCall()));
    }

}
