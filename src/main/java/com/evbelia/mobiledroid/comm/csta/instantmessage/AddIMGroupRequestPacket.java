/*
 * Asks the server to create an instant-message group with an owner, a name and a privacy flag.
 * writeContent emits these as child elements, and the reply is parsed as AddIMGroupResponsePacket,
 * which carries the new group's id.
 */
package com.evbelia.mobiledroid.comm.csta.instantmessage;

import com.evbelia.mobiledroid.comm.csta.CstaRequestPacket;
import com.evbelia.mobiledroid.comm.csta.CstaSchema;

import org.xmlpull.v1.XmlSerializer;

public class AddIMGroupRequestPacket extends CstaRequestPacket {

    private String ownerId;
    private String name;
    private boolean isPrivate;

    @Override
    public Class<?> getResponsePacketClass() {
        return AddIMGroupResponsePacket.class;
    }

    public AddIMGroupRequestPacket(String ownerId, String name, boolean isPrivate) {
        super(CstaSchema.IM_ADD_GROUP_REQUEST_QNAME);
        this.ownerId = ownerId;
        this.name = name;
        this.isPrivate = isPrivate;
    }

    @Override
    public void writeContent(XmlSerializer s) throws Exception {
        writeElement(s, "", "ownerId", ownerId);
        writeElement(s, "", "name", name);
        // The flag is written as the literal text "true" or "false", the same text the group
        // events compare against when they read "private".
        writeElement(s, "", "private", isPrivate ? "true" : "false");
    }
}
