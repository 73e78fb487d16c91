/*
 * Remote fax operations: sending, forwarding, listing, receiving, deleting, marking as read and
 * cancelling transfers. Each method takes a callback typed by the response packet it produces, and
 * the two cancel calls share the generic CstaResponsePacket.
 */
package com.evbelia.mobiledroid.data.dataprovider.remote;

import com.evbelia.mobiledroid.comm.csta.CstaResponsePacket;
import com.evbelia.mobiledroid.comm.csta.fax.FaxDeleteIncomingResponsePacket;
import com.evbelia.mobiledroid.comm.csta.fax.FaxForwardResponsePacket;
import com.evbelia.mobiledroid.comm.csta.fax.FaxGetListIncomingResponsePacket;
import com.evbelia.mobiledroid.comm.csta.fax.FaxReceiveIncomingResponsePacket;
import com.evbelia.mobiledroid.comm.csta.fax.FaxSendResponsePacket;
import com.evbelia.mobiledroid.comm.csta.fax.FaxStatusResponsePacket;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.fax.Fax;

public interface FaxDataProvider {
    void setFaxStatus(String faxId, boolean readed, AsyncCallback<FaxStatusResponsePacket> asyncCallback);

    /**
     * New faxes go to plain recipient strings, whereas forward below takes ContactMX entries.
     */
    void send(Fax fax, String[] recipients, AsyncCallback<FaxSendResponsePacket> asyncCallback);

    void forward(Fax fax, ContactMX[] recipients, AsyncCallback<FaxForwardResponsePacket> asyncCallback);

    /**
     * The delete flag travels with the receive request for the same fax id.
     */
    void receiveFax(String faxId, boolean delete, AsyncCallback<FaxReceiveIncomingResponsePacket> asyncCallback);

    void getFaxList(AsyncCallback<FaxGetListIncomingResponsePacket> asyncCallback);

    void deleteFax(String faxId, AsyncCallback<FaxDeleteIncomingResponsePacket> asyncCallback);

    /**
     * Cancels are addressed by a message id rather than a fax id.
     */
    void cancelReceive(String messageId, AsyncCallback<CstaResponsePacket> asyncCallback);

    void cancelSend(String messageId, AsyncCallback<CstaResponsePacket> asyncCallback);
}
