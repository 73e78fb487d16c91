/*
 * Requests the member list of one instant-message group by writing the group id as a "groupId"
 * child element. It extends CstaPacket and names no response packet class.
 */
package com.evbelia.mobiledroid.comm.csta.instantmessage;

import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.comm.csta.CstaSchema;

import org.xmlpull.v1.XmlSerializer;

public class GetIMUsersRequestPacket extends CstaPacket {

    private String groupId;

    public GetIMUsersRequestPacket(String groupId) {
        super(CstaSchema.IM_GET_USERS_REQUEST_QNAME);

        this.groupId = groupId;
    }

    @Override
    public void writeContent(XmlSerializer s) throws Exception {
        writeElement(s, "", "groupId", groupId);
    }

}
