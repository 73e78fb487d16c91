/*
 * Requests the instant-message groups of one user by writing the user's id as a "userId" child
 * element. It extends CstaPacket directly and declares no response packet class.
 */
package com.evbelia.mobiledroid.comm.csta.instantmessage;

import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.comm.csta.CstaSchema;

import org.xmlpull.v1.XmlSerializer;

public class GetIMGroupRequestPacket extends CstaPacket {

    private String userId;

    public GetIMGroupRequestPacket(String userId) {
        super(CstaSchema.IM_GET_GROUPS_REQUEST_QNAME);

        this.userId = userId;
    }

    @Override
    public void writeContent(XmlSerializer s) throws Exception {
        writeElement(s, "", "userId", userId);
    }

}
