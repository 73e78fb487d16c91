/*
 * Callback for a history request that reacts only to server errors, forwarding their text to the
 * registered controllers as an EXTERNAL_MESSAGE. Success replies and transport failures are
 * dropped.
 */
package com.evbelia.mobiledroid.data.dataprovider.remote.client.impl;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.comm.csta.CSTAErrorEventPacket;
import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.GetHistoryAsyncCallback;

public class GetHistoryAsyncCallbackImpl
        implements GetHistoryAsyncCallback<CstaPacket> {

    @Override
    public void onSuccess(Object cstaPacket) {
        // Do nothing
    }

    @Override
    public void onFailure(CSTAErrorEventPacket packet) {
        // Assumes packet is non-null, since its error message is read directly.
        AppContext.getObservable()
                .notifyControllers(
                        ControllerObservable.Message.EXTERNAL_MESSAGE,
                        packet.getErrorMessage()
                );
    }

    @Override
    public void onFailure(Throwable caught) {
        // Do nothing
    }
}
