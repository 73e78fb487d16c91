/*
 * Builds the request that fetches a greeting's audio from the server one chunk at a time. The
 * caller picks the greeting index and whether this call asks for the next chunk. The type is
 * always the greeting type, and the reply is parsed as ReceiveGreetingResponsePacket.
 */
package com.evbelia.mobiledroid.comm.csta.voicemail;

import com.evbelia.mobiledroid.comm.csta.CstaRequestPacket;
import com.evbelia.mobiledroid.comm.csta.CstaSchema;
import com.evbelia.mobiledroid.model.voicemail.GreetingType;

import org.xmlpull.v1.XmlSerializer;

public class ReceiveGreetingRequestPacket extends CstaRequestPacket {
    private int greetingIndex;
    private boolean isNextChunk;

    public ReceiveGreetingRequestPacket(int greetingIndex, boolean isNextChunk) {
        super(CstaSchema.RECEIVE_GREETING_REQUEST_QNAME);
        this.greetingIndex = greetingIndex;
        this.isNextChunk = isNextChunk;
    }

    @Override
    public void writeContent(XmlSerializer s) throws Exception {
        // The nextChunk element goes out only when requested, and then ahead of index and type.
        if (isNextChunk) {
            writeElement(s, "", "nextChunk", null);
        }
        writeElement(s, "", "index", String.valueOf(greetingIndex));
        writeElement(s, "", "type", GreetingType.GREETING.getType());
    }

    @Override
    public Class<?> getResponsePacketClass() {
        return ReceiveGreetingResponsePacket.class;
    }
}
