/*
 * Builds the request that forwards an existing fax to several contacts. It sends each contact's
 * business phone, then the numeric fax ID and the file format, and expects
 * FaxForwardResponsePacket back.
 */
package com.evbelia.mobiledroid.comm.csta.fax;

import com.evbelia.mobiledroid.comm.csta.CstaRequestPacket;
import com.evbelia.mobiledroid.comm.csta.CstaSchema;
import com.evbelia.mobiledroid.model.MediaTrack;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.fax.Fax;

import org.xmlpull.v1.XmlSerializer;

public class FaxForwardRequestPacket extends CstaRequestPacket {

    private int faxId;
    private ContactMX[] recipients;
    private MediaTrack.MediaFormat mediaFormat;

    public FaxForwardRequestPacket(Fax fax, ContactMX[] recipients) {
        super(CstaSchema.FAX_FORWARD_REQUEST_QNAME);
        // The fax's media ID must be a decimal integer string; otherwise parseInt throws
        // NumberFormatException and no packet is built.
        this.faxId = Integer.parseInt(fax.getMediaId());
        this.recipients = recipients;
        this.mediaFormat = fax.getMediaFormat();
    }

    @Override
    public void writeContent(XmlSerializer xmlSerializer) throws Exception {
        for (ContactMX recipient : recipients) {
            writeElement(xmlSerializer, "", "recipient", recipient.getBusinessPhone());
        }
        writeElement(xmlSerializer, "", "faxId", String.valueOf(faxId));
        // Every format other than PDF, UNKNOWN included, is sent as tif.
        writeElement(xmlSerializer, "", "fileFormat", mediaFormat == MediaTrack.MediaFormat.PDF ? "pdf" : "tif");
    }

    @Override
    public Class<?> getResponsePacketClass() {
        return FaxForwardResponsePacket.class;
    }
}
