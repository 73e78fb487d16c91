/*
 * Adds handlers for parked calls being added, updated and removed. The added and removed handlers
 * take concrete event packets, while the updated handler takes the interface's own type parameter,
 * whose type the implementer chooses.
 */
package com.evbelia.mobiledroid.data.dataprovider.remote.client;

import com.evbelia.mobiledroid.comm.csta.parkcalls.ParkCallAddedEventPacket;
import com.evbelia.mobiledroid.comm.csta.parkcalls.ParkDeletedEventPacket;

public interface ParkedCallsAsyncCallback<CstaPacket> extends  AsyncCallback  {


    void onParkCallAdded(ParkCallAddedEventPacket parkCallAddedEventPacket);

    void onParkCallUpdated(CstaPacket parkCallUpdatedEventPacket);

    void onParkCallRemoved(ParkDeletedEventPacket parkCallRemovedEventPacket);

}
