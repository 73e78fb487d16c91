/*
 * Extends AsyncCallback with handlers for call-state events: delivered, established, cleared,
 * hold, held, retrieve, retrieved and park info. Each handler receives the matching CSTA event
 * packet. An implementer also receives reconnect and a variant of onDelivered that checks
 * sessions, and must handle every one of these alongside the success and failure methods.
 */
package com.evbelia.mobiledroid.data.dataprovider.remote.client;

import com.evbelia.mobiledroid.comm.csta.ConnectionClearedEventPacket;
import com.evbelia.mobiledroid.comm.csta.DeliveredEventPacket;
import com.evbelia.mobiledroid.comm.csta.EstablishedEventPacket;
import com.evbelia.mobiledroid.comm.csta.HeldEventPacket;
import com.evbelia.mobiledroid.comm.csta.HoldEventPacket;
import com.evbelia.mobiledroid.comm.csta.RetrieveEventPacket;
import com.evbelia.mobiledroid.comm.csta.RetrievedEventPacket;
import com.evbelia.mobiledroid.comm.csta.parkcalls.ParkInfoEventPacket;
import com.evbelia.mobiledroid.model.phoneline.PhoneLineId;

public interface CallAsyncCallback<CstaPacket> extends  AsyncCallback  {

    void onDelivered(DeliveredEventPacket delivered);
    void onDeliveredCheckSessions(DeliveredEventPacket delivered);
    void onEstablished(EstablishedEventPacket established);
    void onCleared(ConnectionClearedEventPacket cleared);
    /**
     * This overload receives only the line identifier and no event packet, so implementers must
     * handle clearing in both forms.
     */
    void onCleared(PhoneLineId phoneLineId);

    void onParkInfo(ParkInfoEventPacket parkInfo);

    void onHold(HoldEventPacket hold);
    void onHeld(HeldEventPacket held);
    void onRetrieve(RetrieveEventPacket retrieve);
    void onRetrieved(RetrievedEventPacket retrieved);

    void reconnect();



}
