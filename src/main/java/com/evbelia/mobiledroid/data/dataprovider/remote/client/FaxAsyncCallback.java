/*
 * Adds three fax event handlers to AsyncCallback, for an incoming fax ready, a fax updated and a
 * fax deleted. Each receives its matching CSTA event packet, and the response type stays raw.
 */
package com.evbelia.mobiledroid.data.dataprovider.remote.client;

import com.evbelia.mobiledroid.comm.csta.fax.FaxDeleteEventPacket;
import com.evbelia.mobiledroid.comm.csta.fax.FaxIncomingReadyEventPacket;
import com.evbelia.mobiledroid.comm.csta.fax.FaxUpdateEventPacket;

public interface FaxAsyncCallback extends AsyncCallback {

    public void onFaxReceived(FaxIncomingReadyEventPacket faxReadyEventPacket);

    public void onFaxUpdate(FaxUpdateEventPacket faxUpdateEventPacket);

    public void onFaxDelete(FaxDeleteEventPacket faxDeleteEventPacket);

}
