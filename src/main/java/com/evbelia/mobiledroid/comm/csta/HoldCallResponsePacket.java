package com.evbelia.mobiledroid.comm.csta;

import org.w3c.dom.Element;

/**
 * <pre>
 * <?xml version="1.0" encoding="utf-8" ?>
 * <HoldCallResponse xmlns="http://www.ecma-international.org/standards/ecma-323/csta/ed4">
 * </HoldCallResponse>
 * </pre>
 */
public class HoldCallResponsePacket extends CstaResponsePacket {

    /**
     * No fields to read; the documented response element is empty.
     */
    public HoldCallResponsePacket(Element element) {
        super(element);
    }
}
