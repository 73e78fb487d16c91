/*
 * Abstract base for CSTA replies. The concrete responses here are built from the received DOM
 * element.
 */
package com.evbelia.mobiledroid.comm.csta;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;

/**
 * Generic CSTA response.
 *
 */
public abstract class CstaResponsePacket extends CstaPacket {

    public CstaResponsePacket(QName qname) {
        super(qname);
    }

    public CstaResponsePacket(Element element) {
        super(element);
    }
}
