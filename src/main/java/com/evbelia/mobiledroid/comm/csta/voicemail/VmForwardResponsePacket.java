/*
 * Wraps the server's reply to a forward request, leaving parsing to CstaResponsePacket.
 */
package com.evbelia.mobiledroid.comm.csta.voicemail;

import com.evbelia.mobiledroid.comm.csta.CstaResponsePacket;

import org.w3c.dom.Element;

public class VmForwardResponsePacket extends CstaResponsePacket {
    public VmForwardResponsePacket(Element element) {
        super(element);
    }
}
