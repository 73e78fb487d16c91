/*
 * Builds a request that sends one group id as a groupId child element under
 * CstaSchema.IM_REMOVE_GROUP_REQUEST_QNAME. The id is written as given, with no check in this
 * class.
 */
package com.evbelia.mobiledroid.comm.csta.instantmessage;

import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.comm.csta.CstaSchema;

import org.xmlpull.v1.XmlSerializer;

public class RemoveIMGroupRequestPacket extends CstaPacket {

    private String groupId;

    public RemoveIMGroupRequestPacket(final String id) {
        super(CstaSchema.IM_REMOVE_GROUP_REQUEST_QNAME);
        groupId = id;
    }

    @Override
    public void writeContent(XmlSerializer xmlSerializer) throws Exception {
        writeElement(xmlSerializer, "", "groupId", groupId);
    }
}
