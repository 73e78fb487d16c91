/*
 * Wraps an originated call event, building the originated connection and the calling and called
 * devices from their child elements. Each id is built by its own try-create factory from the
 * matching child.
 */
package com.evbelia.mobiledroid.comm.csta;

import com.evbelia.mobiledroid.utils.XmlUtils;

import org.w3c.dom.Element;

public class OriginatedEventPacket extends CstaEventPacket {
    
    private ConnectionId originatedConnectionId;
    private DeviceId callingDevice;
    private DeviceId calledDevice;
    
    public OriginatedEventPacket(Element e) {
        super(e);
        originatedConnectionId = ConnectionId.tryCreateConnectionId(XmlUtils.getSingleElement(e, "originatedConnection"));
        callingDevice = DeviceId.tryCreateDeviceId(XmlUtils.getSingleElement(e, "callingDevice"));
        calledDevice = DeviceId.tryCreateDeviceId(XmlUtils.getSingleElement(e, "calledDevice"));
    }
    
    public ConnectionId getOriginatedConnectionId() {
        return originatedConnectionId;
    }

    public DeviceId getCallingDevice() {
        return callingDevice;
    }

    public DeviceId getCalledDevice() {
        return calledDevice;
    }
}
