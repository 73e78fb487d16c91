/*
 * Wraps the reply to a delete-incoming-fax request, adding no fields to CstaResponsePacket.
 */
package com.evbelia.mobiledroid.comm.csta.fax;

import com.evbelia.mobiledroid.comm.csta.CstaResponsePacket;

import org.w3c.dom.Element;

public class FaxDeleteIncomingResponsePacket extends CstaResponsePacket {

    public FaxDeleteIncomingResponsePacket(Element xml) {
        super(xml);
    }
}
