/*
 * Forwards a park-call-removed packet to controllers, passing only its channel id. Unlike the add
 * handler, it sends nothing on the RxBus and touches no local store.
 */
package com.evbelia.mobiledroid.data.events.parkedcalls;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.comm.csta.parkcalls.ParkDeletedEventPacket;
import com.evbelia.mobiledroid.controller.ControllerObservable;

public class ParkCallRemovedEvent implements Runnable {
    private ParkDeletedEventPacket cstaPacket;

    public ParkCallRemovedEvent(CstaPacket cstaPacket) {
        // The packet must be a ParkDeletedEventPacket, or the cast throws ClassCastException.
        this.cstaPacket = (ParkDeletedEventPacket)cstaPacket;
    }

    @Override
    public void run() {
        AppContext.getObservable().notifyControllers(ControllerObservable.Message.PARK_CALL_REMOVED, cstaPacket.getChannelId());
    }

}
