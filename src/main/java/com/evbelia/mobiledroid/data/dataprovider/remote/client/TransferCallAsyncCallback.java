/*
 * Fixes the response type of AsyncCallback to SingleStepTransferCallResponsePacket and adds
 * nothing more.
 */
package com.evbelia.mobiledroid.data.dataprovider.remote.client;

import com.evbelia.mobiledroid.comm.csta.SingleStepTransferCallResponsePacket;

public interface TransferCallAsyncCallback extends  AsyncCallback<SingleStepTransferCallResponsePacket>  {

}
