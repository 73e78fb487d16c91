/*
 * Builds the request that asks the server to delete one greeting, addressed by its index. The
 * index is written twice, as the mailId element and as the index element, followed by the fixed
 * greeting type. The server's reply is parsed as DeleteGreetingResponsePacket.
 */
package com.evbelia.mobiledroid.comm.csta.voicemail;

import com.evbelia.mobiledroid.comm.csta.CstaRequestPacket;
import com.evbelia.mobiledroid.comm.csta.CstaSchema;
import com.evbelia.mobiledroid.model.voicemail.GreetingType;

import org.xmlpull.v1.XmlSerializer;

public class DeleteGreetingRequestPacket extends CstaRequestPacket {
    private int greetingIndex;
    private int mailId;

    public DeleteGreetingRequestPacket(int greetingIndex) {
        super(CstaSchema.DELETE_GREETING_REQUEST_QNAME);
        this.greetingIndex = greetingIndex;
        // mailId carries the same number as the index, so index 2 writes mailId 2 and index 2.
        this.mailId = greetingIndex;
    }

    @Override
    public void writeContent(XmlSerializer s) throws Exception {
        writeElement(s, "", "mailId", String.valueOf(mailId));
        writeElement(s, "", "index", String.valueOf(greetingIndex));
        writeElement(s, "", "type", GreetingType.GREETING.getType());
    }

    @Override
    public Class<?> getResponsePacketClass() {
        return DeleteGreetingResponsePacket.class;
    }
}
