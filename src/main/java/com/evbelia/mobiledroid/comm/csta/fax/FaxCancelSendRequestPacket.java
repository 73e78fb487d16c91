/*
 * Builds the request that cancels sending a fax, carrying only the given fax ID in a faxId
 * element. It does not override getResponsePacketClass, so the inherited one applies.
 */
package com.evbelia.mobiledroid.comm.csta.fax;

import com.evbelia.mobiledroid.comm.csta.CstaRequestPacket;
import com.evbelia.mobiledroid.comm.csta.CstaSchema;

import org.xmlpull.v1.XmlSerializer;

public class FaxCancelSendRequestPacket extends CstaRequestPacket {

    private String faxId;

    public FaxCancelSendRequestPacket(String faxId) {
        super(CstaSchema.FAX_CANCEL_SEND_REQUEST_QNAME);
        this.faxId = faxId;
    }

    @Override
    public void writeContent(XmlSerializer xmlSerializer) throws Exception {
        writeElement(xmlSerializer, "", "faxId", faxId);
    }
}
