/*
 * Wraps the server's reply to a delete-incoming request, leaving parsing to CstaResponsePacket.
 */
package com.evbelia.mobiledroid.comm.csta.voicemail;

import com.evbelia.mobiledroid.comm.csta.CstaResponsePacket;

import org.w3c.dom.Element;

public class VmDeleteIncomingResponsePacket extends CstaResponsePacket {
    public VmDeleteIncomingResponsePacket(Element element) {
        super(element);
    }
}
