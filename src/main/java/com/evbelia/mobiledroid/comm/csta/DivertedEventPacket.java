/*
 * Parses a diverted-call event. After the shared CstaEventPacket fields, it reads the connection,
 * the diverting device and the new destination from the element. Each DeviceId field is null when
 * its child element is not found.
 */
package com.evbelia.mobiledroid.comm.csta;

import com.evbelia.mobiledroid.utils.XmlUtils;

import org.w3c.dom.Element;

public class DivertedEventPacket extends CstaEventPacket {
    private ConnectionId _connectionId;

    private DeviceId _divertingDevice;

    private DeviceId _newDestination;

    public DivertedEventPacket(Element element) {
        super(element);
        _connectionId = ConnectionId.tryCreateConnectionId(XmlUtils.getSingleElement(element, "connection"));
        _divertingDevice = DeviceId.tryCreateDeviceId(XmlUtils.getSingleElement(element, "divertingDevice"));
        _newDestination = DeviceId.tryCreateDeviceId(XmlUtils.getSingleElement(element, "newDestination"));
    }

    public ConnectionId getConnectionId() {
        return _connectionId;
    }

    public DeviceId getDivertingDevice() {
        return _divertingDevice;
    }

    public DeviceId getNewDestination() {
        return _newDestination;
    }
}
