/*
 * Wraps the reply to a fax status request, adding no fields to CstaResponsePacket.
 */
package com.evbelia.mobiledroid.comm.csta.fax;

import com.evbelia.mobiledroid.comm.csta.CstaResponsePacket;

import org.w3c.dom.Element;

public class FaxStatusResponsePacket extends CstaResponsePacket {
    public FaxStatusResponsePacket(Element xml) {
        super(xml);
    }
}
