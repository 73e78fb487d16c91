/*
 * Passes the received XML element unchanged to CstaPacket and adds no fields or behaviour of its
 * own.
 */
package com.evbelia.mobiledroid.comm.csta.instantmessage;

import com.evbelia.mobiledroid.comm.csta.CstaPacket;

import org.w3c.dom.Element;

public class IMUpToDateEventPacket extends CstaPacket {

    public IMUpToDateEventPacket(Element element) {
        super(element);
    }
}
