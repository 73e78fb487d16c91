/*
 * Builds the request that lists a user's incoming voicemails, sending the constructor's user id as
 * the userID child element. The reply is read by VmGetListIncomingResponsePacket.
 */
package com.evbelia.mobiledroid.comm.csta.voicemail;

import com.evbelia.mobiledroid.comm.csta.CstaRequestPacket;
import com.evbelia.mobiledroid.comm.csta.CstaSchema;

import org.xmlpull.v1.XmlSerializer;

public class VmGetListIncomingRequestPacket extends CstaRequestPacket {
    private String userId;

    public VmGetListIncomingRequestPacket(String userId) {
        super(CstaSchema.VM_GET_LIST_INCOMING_REQUEST_QNAME);
        this.userId = userId;
    }

    @Override
    public void writeContent(XmlSerializer s) throws Exception {
        writeElement(s, "", "userID", userId);
    }

    @Override
    public Class<?> getResponsePacketClass() {
        return VmGetListIncomingResponsePacket.class;
    }
}
