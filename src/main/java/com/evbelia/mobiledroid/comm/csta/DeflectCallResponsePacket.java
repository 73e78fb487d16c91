package com.evbelia.mobiledroid.comm.csta;

import org.w3c.dom.Element;

/**
 *  <DeflectCallResponse xmlns="http://www.ecma-international.org/standards/ecma-323/csta/ed4">
 </DeflectCallResponse>

 This is the server response for the DeflectCallRequest packet
 */
public class DeflectCallResponsePacket extends CstaResponsePacket {

    /**
     * Reads nothing beyond the base packet, since the documented response element is empty.
     */
    public DeflectCallResponsePacket(Element element) {
        super(element);
    }
}
