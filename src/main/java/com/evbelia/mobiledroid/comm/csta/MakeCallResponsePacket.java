/*
 * Parses the reply to a make-call request. The callingDevice child becomes a ConnectionId, which
 * is exposed through a getter and summarised by toString.
 */
package com.evbelia.mobiledroid.comm.csta;

import com.evbelia.mobiledroid.utils.XmlUtils;

import org.w3c.dom.Element;

/**
 *
 * <pre>
 * <?xml version="1.0" encoding="utf-8" ?>
 * <MakeCallResponse
 * xmlns="http://www.ecma-international.org/standards/ecma-323/csta/ed4" >
 * <callingDevice>
 * <callID>646</callID>
 * <deviceID>11059</deviceID>
 * </callingDevice>
 * </MakeCallResponse>
 </pre>
 *
 *This is the server response for the MakeCallRequest packet
 */
public class MakeCallResponsePacket extends CstaResponsePacket {
    private ConnectionId _callingDeviceConnectionId;

    public MakeCallResponsePacket(Element element) {
        super(element);
        _callingDeviceConnectionId = ConnectionId.tryCreateConnectionId(XmlUtils.getSingleElement(element, "callingDevice"));
    }

    public ConnectionId getCallingDeviceConnectionId() {
        return _callingDeviceConnectionId;
    }

    @Override
    public String toString() {
        // A null connection id is printed as null ids instead of being dereferenced.
        if (_callingDeviceConnectionId == null) {
            return "Call id: null, device id: null";
        }
        // String.valueOf prints null parts as "null". With call id 646 and device id 11059, the
        // result is "Call id: 646, device id: 11059".
        return "Call id: " + String.valueOf(_callingDeviceConnectionId.getCallId()) +
                ", device id: " + String.valueOf(_callingDeviceConnectionId.getDeviceId());
    }
}
