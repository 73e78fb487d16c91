/*
 * Asks the server to add a user to an instant-message group. writeContent writes the group id and
 * then the user id as child elements, in that order. The reply is parsed as
 * AddUserIMGroupResponsePacket, and both ids are fixed at construction.
 */
package com.evbelia.mobiledroid.comm.csta.instantmessage;

import com.evbelia.mobiledroid.comm.csta.CstaRequestPacket;
import com.evbelia.mobiledroid.comm.csta.CstaSchema;

import org.xmlpull.v1.XmlSerializer;

public class AddUserGroupRequestPacket extends CstaRequestPacket {

    private String groupId;
    private String userId;

    @Override
    public Class<?> getResponsePacketClass() {
        return AddUserIMGroupResponsePacket.class;
    }

    public AddUserGroupRequestPacket(String groupId, String userId) {
        super(CstaSchema.IM_ADD_USER_GROUP_REQUEST_QNAME);
        this.groupId = groupId;
        this.userId = userId;
    }

    @Override
    public void writeContent(XmlSerializer s) throws Exception {
        writeElement(s, "", "groupId", groupId);
        writeElement(s, "", "userId", userId);
    }

}
