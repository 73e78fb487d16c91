/*
 * Builds a request that sends one user id as a userId element. getResponsePacketClass names
 * RemoveIMHistoryResponsePacket as the class to be built from the reply.
 */
package com.evbelia.mobiledroid.comm.csta.instantmessage;

import com.evbelia.mobiledroid.comm.csta.CstaRequestPacket;
import com.evbelia.mobiledroid.comm.csta.CstaSchema;

import org.xmlpull.v1.XmlSerializer;

public class RemoveIMHistoryRequestPacket extends CstaRequestPacket {
    
    private String userId;
    
    public RemoveIMHistoryRequestPacket(final String userId) {
        super(CstaSchema.IM_REMOVE_HISTORY_REQUEST_QNAME);
        this.userId = userId;
    }
    
    @Override
    public void writeContent(XmlSerializer xmlSerializer) throws Exception {
        writeElement(xmlSerializer, "", "userId", userId);        
    }

    @Override
    public Class<?> getResponsePacketClass() {
        return RemoveIMHistoryResponsePacket.class;
    }
    
}
