/*
 * Requests an external link for a group by sending the group id as an attribute; the reply is
 * parsed as GetExternalLinkResponsePacket.
 */
package com.evbelia.mobiledroid.comm.csta.instantmessage;

import com.evbelia.mobiledroid.comm.csta.CstaRequestPacket;
import com.evbelia.mobiledroid.comm.csta.CstaSchema;

import org.xmlpull.v1.XmlSerializer;

public class GetExternalLinkRequestPacket extends CstaRequestPacket {

    private String groupId;

    @Override
    public Class<?> getResponsePacketClass() {
        return GetExternalLinkResponsePacket.class;
    }

    public GetExternalLinkRequestPacket(String groupId) {
        super(CstaSchema.GET_LINK_REQUEST_QNAME);
        this.groupId = groupId;
    }

    @Override
    public void writeContent(XmlSerializer s) throws Exception {
        // A null id is replaced with an empty string before writing, and the replacement is stored
        // back in the field, so later calls also send "".
        if (groupId == null)
            groupId = "";
        s.attribute("", "groupId", groupId);
    }
}
