/*
 * Builds the request for the incoming faxes of one user, sending the user ID in a userID element.
 * It names FaxGetListIncomingResponsePacket as the reply type, which parses the returned list.
 */
package com.evbelia.mobiledroid.comm.csta.fax;

import com.evbelia.mobiledroid.comm.csta.CstaRequestPacket;
import com.evbelia.mobiledroid.comm.csta.CstaSchema;

import org.xmlpull.v1.XmlSerializer;

public class FaxGetListIncomingRequestPacket extends CstaRequestPacket {

    private String userId;

    public FaxGetListIncomingRequestPacket(String userId) {
        super(CstaSchema.FAX_GET_LIST_INCOMING_REQUEST_QNAME);
        this.userId = userId;
    }

    @Override
    public void writeContent(XmlSerializer xmlSerializer) throws Exception {
        writeElement(xmlSerializer, "", "userID", userId);
    }

    @Override
    public Class<?> getResponsePacketClass() {
        return FaxGetListIncomingResponsePacket.class;
    }
}
