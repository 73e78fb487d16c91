/*
 * Base for outgoing CSTA requests. Subclasses override getResponsePacketClass to name the packet
 * class expected in reply.
 */
package com.evbelia.mobiledroid.comm.csta;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;

/**
 * Generic CSTA request.
 *
 */
public abstract class CstaRequestPacket extends CstaPacket {

    public CstaRequestPacket(QName qname) {
        super(qname);
    }

    public CstaRequestPacket(Element element) {
        super(element);
    }

    /**
     * Default for requests that name no reply class, such as GetSessionsRequestPacket.
     */
    public Class<?> getResponsePacketClass() {
        return null;
    }
}
