/*
 * Reply to a group notification change; the constructor only hands the element to the base
 * response packet.
 */
package com.evbelia.mobiledroid.comm.csta.instantmessage;

import com.evbelia.mobiledroid.comm.csta.CstaResponsePacket;

import org.w3c.dom.Element;

public class ChangeGroupNotificationResponsePacket extends CstaResponsePacket {

    public ChangeGroupNotificationResponsePacket(Element element) {
        super(element);
    }
}
