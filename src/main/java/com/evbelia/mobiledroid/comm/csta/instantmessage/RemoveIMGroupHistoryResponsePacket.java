/*
 * Reply type for the group-history removal request; the constructor passes the top element to
 * CstaResponsePacket and reads nothing further itself.
 */
package com.evbelia.mobiledroid.comm.csta.instantmessage;

import com.evbelia.mobiledroid.comm.csta.CstaResponsePacket;

import org.w3c.dom.Element;

public class RemoveIMGroupHistoryResponsePacket extends CstaResponsePacket {

    public RemoveIMGroupHistoryResponsePacket(Element topElement) {
        super(topElement);
    }
}
