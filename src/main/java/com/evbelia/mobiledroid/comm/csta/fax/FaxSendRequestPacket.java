/*
 * Builds one chunk of an outgoing fax upload. The constructor fixes the fax ID, recipient
 * extensions and total chunk count. The chunk number and its content are set for each chunk before
 * the packet is serialised. The reply type is FaxSendResponsePacket.
 */
package com.evbelia.mobiledroid.comm.csta.fax;

import com.evbelia.mobiledroid.comm.csta.CstaRequestPacket;
import com.evbelia.mobiledroid.comm.csta.CstaSchema;
import com.evbelia.mobiledroid.model.fax.Fax;

import org.xmlpull.v1.XmlSerializer;

public class FaxSendRequestPacket extends CstaRequestPacket {

    private int chunkNumber;
    private String mediaContent;

    private int totalChunks;
    private int faxId;
    private String[] extensions;

    public FaxSendRequestPacket(Fax fax, String[] extensions, int totalChunks) {
        super(CstaSchema.FAX_SEND_REQUEST_QNAME);
        this.totalChunks = totalChunks;
        // The media ID must be a decimal integer string, or parseInt throws NumberFormatException.
        this.faxId = Integer.parseInt(fax.getMediaId());
        this.extensions = extensions;
    }

    public void setChunkNumber(int chunkNumber) {
        this.chunkNumber = chunkNumber;
    }

    public void setMediaContent(String mediaContent) {
        this.mediaContent = mediaContent;
    }

    public int getFaxId() {
        return faxId;
    }

    @Override
    public void writeContent(XmlSerializer xmlSerializer) throws Exception {
        // XmlSerializer accepts attributes only right after the start tag, so these come before
        // any child element. chunkNumber stays 0 unless setChunkNumber was called.
        xmlSerializer.attribute("", "chunkNumber", String.valueOf(chunkNumber));
        xmlSerializer.attribute("", "totalChunks", String.valueOf(totalChunks));

        for(String phone : extensions) {
            writeElement(xmlSerializer, "", "recipient", phone);
        }

        writeElement(xmlSerializer, "", "faxId", String.valueOf(faxId));
        writeElement(xmlSerializer, "", "data", mediaContent);
    }

    @Override
    public Class<?> getResponsePacketClass() {
        return FaxSendResponsePacket.class;
    }
}
