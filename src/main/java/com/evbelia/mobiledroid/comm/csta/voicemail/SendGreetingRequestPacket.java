/*
 * Builds the request that uploads a greeting to the server in chunks. The constructor fixes the
 * type, index and chunk count. setName, setChunkNumber and setMediaContent must be called before
 * the packet is serialized for their values to appear, so a caller sets them per chunk. The reply
 * is parsed as SendGreetingResponsePacket.
 */
package com.evbelia.mobiledroid.comm.csta.voicemail;

import com.evbelia.mobiledroid.comm.csta.CstaRequestPacket;
import com.evbelia.mobiledroid.comm.csta.CstaSchema;
import com.evbelia.mobiledroid.model.voicemail.GreetingType;

import org.xmlpull.v1.XmlSerializer;

public class SendGreetingRequestPacket extends CstaRequestPacket {
    private GreetingType type;
    private int greetingIndex;
    private int totalChunks;
    /**
     * Stays 0 unless setChunkNumber is called.
     */
    private int chunkNumber;
    private int mailId;
    private String name;
    private String mediaContent;

    public SendGreetingRequestPacket(GreetingType type, int greetingIndex, int totalChunks) {
        super(CstaSchema.SEND_GREETING_REQUEST_QNAME);
        this.type = type;
        this.greetingIndex = greetingIndex;
        this.totalChunks = totalChunks;
        // The index doubles as mailId, so index 1 writes mailId 1 and index 1.
        mailId = greetingIndex;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setChunkNumber(int chunkNumber) {
        this.chunkNumber = chunkNumber;
    }

    public void setMediaContent(String mediaContent) {
        this.mediaContent = mediaContent;
    }

    @Override
    public void writeContent(XmlSerializer s) throws Exception {
        // XmlSerializer accepts attributes only before any child content of the open tag, so these
        // two must stay ahead of the writeElement calls.
        s.attribute("", "chunkNumber", String.valueOf(chunkNumber));
        s.attribute("", "totalChunks", String.valueOf(totalChunks));

        writeElement(s, "", "mailId", String.valueOf(mailId));
        writeElement(s, "", "name", name);
        // A null type throws NullPointerException here.
        writeElement(s, "", "type", type.getType());
        writeElement(s, "", "index", String.valueOf(greetingIndex));
        writeElement(s, "", "data", mediaContent);
    }

    @Override
    public Class<?> getResponsePacketClass() {
        return SendGreetingResponsePacket.class;
    }
}
