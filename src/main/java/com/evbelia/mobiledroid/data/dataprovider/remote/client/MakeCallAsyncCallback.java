/*
 * Adds one handler that receives the make-call response together with the Callee the call was
 * placed to.
 */
package com.evbelia.mobiledroid.data.dataprovider.remote.client;

import com.evbelia.janus.model.Callee;
import com.evbelia.mobiledroid.comm.csta.MakeCallResponsePacket;

public interface MakeCallAsyncCallback<CstaPacket> extends  AsyncCallback  {

    void onMakeCallResponse(MakeCallResponsePacket makeCallResponse, Callee makeCallTo);

}
