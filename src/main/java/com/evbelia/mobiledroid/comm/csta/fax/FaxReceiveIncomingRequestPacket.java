/*
 * Builds the request that downloads an incoming fax's content for one fax session, and expects
 * FaxReceiveIncomingResponsePacket back, which carries the content chunk by chunk.
 */
package com.evbelia.mobiledroid.comm.csta.fax;

import com.evbelia.mobiledroid.comm.csta.CstaRequestPacket;
import com.evbelia.mobiledroid.comm.csta.CstaSchema;

import org.xmlpull.v1.XmlSerializer;

public class FaxReceiveIncomingRequestPacket extends CstaRequestPacket {

    private String faxSessionID;
    private boolean isNextChunk;

    public FaxReceiveIncomingRequestPacket(String faxSessionID, boolean isNextChunk) {
        super(CstaSchema.FAX_RECEIVE_INCOMING_REQUEST_QNAME);
        this.faxSessionID = faxSessionID;
        this.isNextChunk = isNextChunk;
    }

    @Override
    public void writeContent(XmlSerializer xmlSerializer) throws Exception {
        // When isNextChunk is set, a nextChunk element with a null value is written before the
        // session ID; otherwise only the session ID is sent.
        if(isNextChunk) {
            writeElement(xmlSerializer, "", "nextChunk", null);
        }
        writeElement(xmlSerializer, "", "faxSessionID", faxSessionID);
    }

    @Override
    public Class<?> getResponsePacketClass() {
        return FaxReceiveIncomingResponsePacket.class;
    }
}
