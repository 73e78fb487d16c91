/*
 * Receives the outcome of one asynchronous request: the response packet on success, or on failure
 * either a Throwable or a CSTA error event.
 */
package com.evbelia.mobiledroid.data.dataprovider.remote.client;

import com.evbelia.mobiledroid.comm.csta.CSTAErrorEventPacket;

public interface AsyncCallback<CstaPacket>  {

    void onSuccess(CstaPacket response);

    void onFailure(Throwable throwable);
    void onFailure(CSTAErrorEventPacket error);


}
