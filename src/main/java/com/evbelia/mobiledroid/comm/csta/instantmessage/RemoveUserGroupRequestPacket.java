/*
 * Builds a request that names a group and a user as two child elements under
 * CstaSchema.IM_REMOVE_USER_GROUP_REQUEST_QNAME.
 */
package com.evbelia.mobiledroid.comm.csta.instantmessage;

import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.comm.csta.CstaSchema;

import org.xmlpull.v1.XmlSerializer;

public class RemoveUserGroupRequestPacket extends CstaPacket {

    private String groupId;
    private String userId;

    public RemoveUserGroupRequestPacket(final String gId, final String uId) {
        super(CstaSchema.IM_REMOVE_USER_GROUP_REQUEST_QNAME);
        groupId = gId;
        userId = uId;
    }

    @Override
    public void writeContent(XmlSerializer xmlSerializer) throws Exception {
        // groupId is written before userId, so the elements appear in that order.
        writeElement(xmlSerializer, "", "groupId", groupId);
        writeElement(xmlSerializer, "", "userId", userId);
    }
}
