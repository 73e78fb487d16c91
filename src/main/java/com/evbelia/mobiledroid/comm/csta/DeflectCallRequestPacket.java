/*
 * Builds a request that deflects a call to another number. The constructor stores the call id, the
 * local device and the target, and writeContent emits them under the DeflectCall root name.
 * getResponsePacketClass pairs the request with DeflectCallResponsePacket.
 */
package com.evbelia.mobiledroid.comm.csta;

import org.xmlpull.v1.XmlSerializer;

/**
 *
 * <?xml version="1.0" encoding="utf-8" ?>
 * <DeflectCallRequest xmlns="http://www.ecma-international.org/standards/ecma-323/csta/ed4">
 * <callToBeDiverted>
 * <callID>...</callID>
 * <deviceID>...</deviceID>
 * </callToBeDiverted>
 * <newDestination>...</newDestination>
 * </DeflectCallRequest>
 */

public class DeflectCallRequestPacket extends CstaRequestPacket {
    private String _callId;
    private String _localPhone;
    private String _destinationPhone;

    public DeflectCallRequestPacket(String callId, String localPhone, String destinationPhone) {
        super(CstaSchema.DEFLECT_CALL_QNAME);

        _callId = callId;
        _localPhone = localPhone;
        _destinationPhone = destinationPhone;
    }

    @Override
    public void writeContent(XmlSerializer serializer) throws Exception {

        // These tags bracket exactly callID and deviceID. Writing newDestination before endTag
        // would nest it inside callToBeDiverted, unlike the layout shown above, so newDestination
        // must come after the group closes.
        serializer.startTag("http://www.ecma-international.org/standards/ecma-323/csta/ed4", "callToBeDiverted");
        writeElement(serializer, "http://www.ecma-international.org/standards/ecma-323/csta/ed4", "callID", _callId);
        writeElement(serializer, "http://www.ecma-international.org/standards/ecma-323/csta/ed4", "deviceID", _localPhone);
        serializer.endTag("http://www.ecma-international.org/standards/ecma-323/csta/ed4", "callToBeDiverted");

        writeElement(serializer, "http://www.ecma-international.org/standards/ecma-323/csta/ed4", "newDestination", _destinationPhone);
    }


    @Override
    public Class<?> getResponsePacketClass() {
        return DeflectCallResponsePacket.class;
    }

}
