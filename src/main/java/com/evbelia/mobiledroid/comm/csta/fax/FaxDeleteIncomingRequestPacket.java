/*
 * Builds the request that deletes one incoming fax by its session ID, and names
 * FaxDeleteIncomingResponsePacket as the reply type.
 */
package com.evbelia.mobiledroid.comm.csta.fax;

import com.evbelia.mobiledroid.comm.csta.CstaRequestPacket;
import com.evbelia.mobiledroid.comm.csta.CstaSchema;

import org.xmlpull.v1.XmlSerializer;

public class FaxDeleteIncomingRequestPacket extends CstaRequestPacket {

    private String faxSessionID;

    public FaxDeleteIncomingRequestPacket(String faxSessionID) {
        super(CstaSchema.FAX_DELETE_INCOMING__REQUEST_QNAME);
        this.faxSessionID = faxSessionID;
    }

    @Override
    public void writeContent(XmlSerializer xmlSerializer) throws Exception {
        // The session ID goes out in an element named mailId, not faxSessionID.
        writeElement(xmlSerializer, "", "mailId", faxSessionID);
    }

    @Override
    public Class<?> getResponsePacketClass() {
        return FaxDeleteIncomingResponsePacket.class;
    }
}
