/*
 * Turns event notifications for one instant-message group on or off. writeContent sends the group
 * id and the flag as child elements, and the reply is parsed as
 * ChangeGroupNotificationResponsePacket.
 */
package com.evbelia.mobiledroid.comm.csta.instantmessage;

import com.evbelia.mobiledroid.comm.csta.CstaRequestPacket;
import com.evbelia.mobiledroid.comm.csta.CstaSchema;

import org.xmlpull.v1.XmlSerializer;

public class ChangeGroupNotificationRequestPacket extends CstaRequestPacket {

    private String groupId;
    private boolean notify;

    @Override
    public Class<?> getResponsePacketClass() {
        return ChangeGroupNotificationResponsePacket.class;
    }

    public ChangeGroupNotificationRequestPacket(String groupId, boolean notify) {
        super(CstaSchema.IM_GROUP_CHANGE_GROUP_NOTIFICATION_REQUEST_QNAME);

        this.groupId = groupId;
        this.notify = notify;
    }

    @Override
    public void writeContent(XmlSerializer s) throws Exception {
        writeElement(s, "", "groupId", groupId);
        // String.valueOf on a boolean yields "true" or "false", which matches the "notify" text
        // that IMGroupsEvent compares when it builds groups.
        writeElement(s, "", "notify", String.valueOf(notify));
    }

}
