/*
 * Reply to an add-user-to-group request; it holds nothing beyond what the base response packet
 * reads.
 */
package com.evbelia.mobiledroid.comm.csta.instantmessage;

import com.evbelia.mobiledroid.comm.csta.CstaResponsePacket;

import org.w3c.dom.Element;

public class AddUserIMGroupResponsePacket extends CstaResponsePacket {

    public AddUserIMGroupResponsePacket(Element element) {
        super(element);
    }

}
