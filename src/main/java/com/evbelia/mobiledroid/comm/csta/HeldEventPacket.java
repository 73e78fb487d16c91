/*
 * Parses a held-call event. After the shared CstaEventPacket fields, it reads the held connection
 * from heldConnection and the holding device from holdingDevice; the device is null when that
 * element is not found.
 */
package com.evbelia.mobiledroid.comm.csta;

import com.evbelia.mobiledroid.utils.XmlUtils;

import org.w3c.dom.Element;

public class HeldEventPacket extends CstaEventPacket {
    private ConnectionId _heldConnectionId;

    private DeviceId _holdingDevice;

    public HeldEventPacket(Element element) {
        super(element);
        _heldConnectionId = ConnectionId.tryCreateConnectionId(XmlUtils.getSingleElement(element, "heldConnection"));
        _holdingDevice = DeviceId.tryCreateDeviceId(XmlUtils.getSingleElement(element, "holdingDevice"));
    }

    public ConnectionId getHeldConnectionId() {
        return _heldConnectionId;
    }

    public DeviceId getHoldingDevice() {
        return _holdingDevice;
    }
}
