/*
 * Common CSTA layer over XmlPacket. It adds a boolean-attribute helper used while parsing, and
 * replaces start-of-document output with an empty body for CSTA packets.
 */
package com.evbelia.mobiledroid.comm.csta;

import com.evbelia.mobiledroid.comm.XmlPacket;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;
import org.xmlpull.v1.XmlSerializer;

/**
 * Generic CSTA packet.
 *
 */
public class CstaPacket extends XmlPacket {
    public CstaPacket(QName qname) {
        super(qname);
    }

    public CstaPacket(Element element) {
        super(element);
    }

    /**
     * An absent attribute gives false. A present one is true only for "true" in any letter case,
     * so "1" or "yes" also give false.
     */
    protected boolean getBooleanAttribute(Element element, String attributeName) {
        if(element.hasAttribute(attributeName)) {
            final String attributeValueString = element.getAttribute(attributeName);
            return Boolean.valueOf(attributeValueString);
        }
        return false;
    }

    @Override
    public void writeStartDocument(XmlSerializer serializer) {
        // CSTA packets are written without an XML declaration
    }
}
