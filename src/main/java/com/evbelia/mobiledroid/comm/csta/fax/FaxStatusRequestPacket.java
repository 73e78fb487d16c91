/*
 * Builds the request that marks an incoming fax read or unread, sending its session ID and a read
 * flag, and expects FaxStatusResponsePacket back.
 */
package com.evbelia.mobiledroid.comm.csta.fax;

import com.evbelia.mobiledroid.comm.csta.CstaRequestPacket;
import com.evbelia.mobiledroid.comm.csta.CstaSchema;

import org.xmlpull.v1.XmlSerializer;

public class FaxStatusRequestPacket extends CstaRequestPacket {

    private boolean isRead;
    private String faxSessionId;

    public FaxStatusRequestPacket(String faxSessionId) {
        super(CstaSchema.FAX_SET_STATUS_REQUEST_QNAME);
        this.faxSessionId = faxSessionId;
    }

    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    @Override
    public Class<?> getResponsePacketClass() {
        return FaxStatusResponsePacket.class;
    }

    @Override
    public void writeContent(XmlSerializer xmlSerializer) throws Exception {
        writeElement(xmlSerializer, "", "faxSessionID", faxSessionId);
        // isRead defaults to false, so without a call to setRead the fax is sent as unread.
        writeElement(xmlSerializer, "", "read", Boolean.toString(isRead));
    }
}
