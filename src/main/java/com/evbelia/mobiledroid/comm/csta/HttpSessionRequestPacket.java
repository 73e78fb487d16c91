/*
 * Requests an HTTP session. The request carries only its root name, and getResponsePacketClass
 * names HttpSessionResponsePacket, which holds the returned session text, as the reply class.
 */
package com.evbelia.mobiledroid.comm.csta;

import org.xmlpull.v1.XmlSerializer;

/**
 * <pre>
 * <?xml version="1.0"?>
 * <HttpSessionRequest xmlns="http://www.ecma-international.org/standards/ecma-323/csta/ed4">
 * </HttpSessionRequest>
 * </pre>
 */
public class HttpSessionRequestPacket extends CstaRequestPacket {

    public HttpSessionRequestPacket() {
        super(CstaSchema.HTTP_SESSION_REQUEST_QNAME);
    }

    @Override
    public Class<?> getResponsePacketClass() {
        return HttpSessionResponsePacket.class;
    }

    @Override
    public void writeContent(XmlSerializer serializer) throws Exception {
        // the request has no content
    }
}
