/*
 * Wraps the reply to a fax forward request, adding no fields to CstaResponsePacket.
 */
package com.evbelia.mobiledroid.comm.csta.fax;

import com.evbelia.mobiledroid.comm.csta.CstaResponsePacket;

import org.w3c.dom.Element;

public class FaxForwardResponsePacket extends CstaResponsePacket {

    public FaxForwardResponsePacket(Element xml) {
        super(xml);
    }
}
