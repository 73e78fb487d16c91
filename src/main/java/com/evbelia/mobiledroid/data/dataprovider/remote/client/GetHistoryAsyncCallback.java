/*
 * A separate AsyncCallback type that adds no methods beyond the inherited success and failure
 * handlers.
 */
package com.evbelia.mobiledroid.data.dataprovider.remote.client;

public interface GetHistoryAsyncCallback<CstaPacket> extends  AsyncCallback  {


}
