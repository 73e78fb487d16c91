/*
 * Receives callbacks about parked calls. Only failures are acted on: a transport failure is logged
 * and the controllers get a park-call-removed notification. A server error packet is only logged,
 * and the success and add, remove and update events take no action.
 */
package com.evbelia.mobiledroid.data.dataprovider.remote.client.impl;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.comm.csta.CSTAErrorEventPacket;
import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.comm.csta.parkcalls.ParkCallAddedEventPacket;
import com.evbelia.mobiledroid.comm.csta.parkcalls.ParkDeletedEventPacket;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.ParkedCallsAsyncCallback;
import com.evbelia.mobiledroid.utils.logger.Logger;

public class ParkedCallsAsyncCallbackImpl implements ParkedCallsAsyncCallback<CstaPacket> {

    @Override
    public void onFailure(Throwable caught) {
        Logger.warning(getClass().getName(), "onFailure(Throwable caught)", caught);
        // The only callback that notifies the controllers. It sends PARK_CALL_REMOVED with no
        // payload, so listeners cannot tell which parked call was meant.
        AppContext.getObservable().notifyControllers(ControllerObservable.Message.PARK_CALL_REMOVED);
    }

    @Override
    public void onFailure(CSTAErrorEventPacket result) {
        Logger.error(getClass().getName(), "onFailure(CSTAErrorEventPacket result)",  result.getErrorMessage());
    }

    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public void onParkCallAdded(ParkCallAddedEventPacket result) {
    }

    @Override
    public void onParkCallRemoved(ParkDeletedEventPacket result) {
    }

    @Override
    public void onParkCallUpdated(CstaPacket result) {
    }
}
