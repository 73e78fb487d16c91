/*
 * Builds the request that renames a greeting. The index goes out as an attribute of the request
 * element and the new name as a child element. The reply is parsed as
 * UpdateGreetingResponsePacket.
 */
package com.evbelia.mobiledroid.comm.csta.voicemail;

import com.evbelia.mobiledroid.comm.csta.CstaRequestPacket;
import com.evbelia.mobiledroid.comm.csta.CstaSchema;

import org.xmlpull.v1.XmlSerializer;

public class UpdateGreetingRequestPacket extends CstaRequestPacket {
    private int greetingIndex;
    private String name;

    public UpdateGreetingRequestPacket(int greetingIndex) {
        super(CstaSchema.UPDATE_GREETING_REQUEST_QNAME);
        this.greetingIndex = greetingIndex;
    }

    /**
     * Must be called before serialization, or the name written is null.
     */
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void writeContent(XmlSerializer s) throws Exception {
        // The attribute must precede the name element, because XmlSerializer rejects attributes
        // once content has started.
        s.attribute("", "index", String.valueOf(greetingIndex));
        writeElement(s, "", "name", name);
    }

    @Override
    public Class<?> getResponsePacketClass() {
        return UpdateGreetingResponsePacket.class;
    }
}
