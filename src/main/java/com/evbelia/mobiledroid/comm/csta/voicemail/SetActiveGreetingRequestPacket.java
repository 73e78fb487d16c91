/*
 * Builds the request that makes one greeting active, sending only its index as a child element.
 * Unlike the delete and receive requests, it writes no type element. The reply is parsed as
 * SetActiveGreetingResponsePacket.
 */
package com.evbelia.mobiledroid.comm.csta.voicemail;

import com.evbelia.mobiledroid.comm.csta.CstaRequestPacket;
import com.evbelia.mobiledroid.comm.csta.CstaSchema;

import org.xmlpull.v1.XmlSerializer;

public class SetActiveGreetingRequestPacket extends CstaRequestPacket {
    private int greetingIndex;

    public SetActiveGreetingRequestPacket(int greetingIndex) {
        super(CstaSchema.SET_ACTIVE_GREETING_REQUEST_QNAME);
        this.greetingIndex = greetingIndex;
    }

    @Override
    public void writeContent(XmlSerializer s) throws Exception {
        writeElement(s, "", "index", String.valueOf(greetingIndex));
    }

    @Override
    public Class<?> getResponsePacketClass() {
        return SetActiveGreetingResponsePacket.class;
    }
}
