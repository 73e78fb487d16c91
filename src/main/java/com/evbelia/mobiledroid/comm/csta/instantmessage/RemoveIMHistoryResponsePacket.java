/*
 * Reply type for the user-history removal request; the constructor only hands the top element to
 * CstaResponsePacket.
 */
package com.evbelia.mobiledroid.comm.csta.instantmessage;

import com.evbelia.mobiledroid.comm.csta.CstaResponsePacket;

import org.w3c.dom.Element;

public class RemoveIMHistoryResponsePacket extends CstaResponsePacket {

    public RemoveIMHistoryResponsePacket(Element topElement) {
        super(topElement);
    }
    
}
