/*
 * Parses a hold event from the same heldConnection and holdingDevice elements as HeldEventPacket,
 * after the shared CstaEventPacket fields. The device is null when holdingDevice is not found.
 */
package com.evbelia.mobiledroid.comm.csta;

import com.evbelia.mobiledroid.utils.XmlUtils;

import org.w3c.dom.Element;

public class HoldEventPacket extends CstaEventPacket {
    private ConnectionId _holdConnectionId;

    private DeviceId _holdDevice;

    public HoldEventPacket(Element element) {
        super(element);
        _holdConnectionId = ConnectionId.tryCreateConnectionId(XmlUtils.getSingleElement(element, "heldConnection"));
        _holdDevice = DeviceId.tryCreateDeviceId(XmlUtils.getSingleElement(element, "holdingDevice"));
    }

    public ConnectionId getHoldConnectionId() {
        return _holdConnectionId;
    }

    public DeviceId getHoldDevice() {
        return _holdDevice;
    }
}
