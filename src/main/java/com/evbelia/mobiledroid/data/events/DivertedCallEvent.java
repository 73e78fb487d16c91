/*
 * Logs whether the PhoneLineManager already knows the device id of a diverted call's new
 * destination, and writes no state.
 */
package com.evbelia.mobiledroid.data.events;

import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.comm.csta.DivertedEventPacket;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineManager;
import com.evbelia.mobiledroid.utils.logger.Logger;

public class DivertedCallEvent implements Runnable {
    private DivertedEventPacket cstaPacket;

    public DivertedCallEvent(CstaPacket cstaPacket) {
        this.cstaPacket = (DivertedEventPacket) cstaPacket;
    }

    @Override
    public void run() {
        Logger.info(getClass(), "DivertedEventPacket   ---"
                + PhoneLineManager.getInstance().containsDevice(cstaPacket.getNewDestination().getDeviceId()));
        PhoneLineManager.getInstance().containsDevice(cstaPacket.getNewDestination().getDeviceId());
    }
}
