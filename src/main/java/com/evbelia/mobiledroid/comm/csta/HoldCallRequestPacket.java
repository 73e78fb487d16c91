/*
 * Builds a request to put one call on hold. writeContent opens callToBeHeld under the HoldCall
 * root and lets the stored ConnectionId write its own children inside it. getResponsePacketClass
 * pairs the request with HoldCallResponsePacket.
 */
package com.evbelia.mobiledroid.comm.csta;

import org.xmlpull.v1.XmlSerializer;

/**
 * <pre>
 * <?xml version="1.0" encoding="utf-8" ?>
 * <HoldCallRequest xmlns="http://www.ecma-international.org/standards/ecma-323/csta/ed4">
 *   <callToBeHeld>
 *     <callID>703</callID>
 *     <deviceID>29</deviceID>
 *   </callToBeHeld>
 * </HoldCallRequest>
 * </pre>
 */
public class HoldCallRequestPacket extends CstaRequestPacket {
    private ConnectionId callToBeHeldId;

    public HoldCallRequestPacket(ConnectionId callToBeHeldId) {
        super(CstaSchema.HOLD_CALL_QNAME);
        this.callToBeHeldId = callToBeHeldId;
    }

    @Override
    public void writeContent(XmlSerializer serializer) throws Exception {
        serializer.startTag("http://www.ecma-international.org/standards/ecma-323/csta/ed4", "callToBeHeld");

        // The id is not checked in the constructor, so a null id fails only here, when the packet
        // is written.
        callToBeHeldId.writeContent(serializer);

        serializer.endTag("http://www.ecma-international.org/standards/ecma-323/csta/ed4", "callToBeHeld");
    }

    @Override
    public Class<?> getResponsePacketClass() {
        return HoldCallResponsePacket.class;
    }
}
