/*
 * Transfers ownership of an instant-message group to another contact, sending the group id and the
 * new owner as child elements; the reply is parsed as ChangeIMGroupOwnerResponsePacket.
 */
package com.evbelia.mobiledroid.comm.csta.instantmessage;

import com.evbelia.mobiledroid.comm.csta.CstaRequestPacket;
import com.evbelia.mobiledroid.comm.csta.CstaSchema;

import org.xmlpull.v1.XmlSerializer;

public class ChangeIMGroupOwnerRequestPacket extends CstaRequestPacket {

    private String groupId;
    private String contactId;

    @Override
    public Class<?> getResponsePacketClass() {
        return ChangeIMGroupOwnerResponsePacket.class;
    }

    public ChangeIMGroupOwnerRequestPacket(String groupId, String contactId) {
        super(CstaSchema.IM_GROUP_CHANGE_OWNER_REQUEST_QNAME);
        this.groupId = groupId;
        this.contactId = contactId;
    }

    @Override
    public void writeContent(XmlSerializer s) throws Exception {
        writeElement(s, "", "groupId", groupId);
        // The contact id goes out under the element name "ownerId", the same name the group events
        // use for the owner.
        writeElement(s, "", "ownerId", contactId);
    }

}
