/*
 * Reads the session value as the whole text content of the root element.
 */
package com.evbelia.mobiledroid.comm.csta;

import org.w3c.dom.Element;

/**
 * <pre>
 * <?xml version="1.0" encoding="utf-8" ?>
 * <HttpSessionResponse xmlns="http://www.ecma-international.org/standards/ecma-323/csta/ed4">
 *   SESSION_ID
 * </HttpSessionResponse>
 * </pre>
 */
public class HttpSessionResponsePacket extends CstaResponsePacket {
    private String httpSession;

    public HttpSessionResponsePacket(Element element) {
        super(element);
        // getTextContent does not trim, so line breaks and indentation around the value, as in the
        // sample above, are kept in httpSession.
        httpSession = element.getTextContent();
    }

    public String getHttpSession() {
        return httpSession;
    }
}
