/*
 * Parses the event for a cleared connection into the dropped connection's id and the releasing
 * device.
 */
package com.evbelia.mobiledroid.comm.csta;

import com.evbelia.mobiledroid.utils.XmlUtils;

import org.w3c.dom.Element;

public class ConnectionClearedEventPacket extends CstaEventPacket
{
    public ConnectionClearedEventPacket(Element element)
    {
        super(element);

        // Both children are optional: tryCreate returns null when an element is absent, so both
        // getters may return null.
        _droppedConnectionId = ConnectionId.tryCreateConnectionId(XmlUtils.getSingleElement(element, "droppedConnection"));
        _releasingDevice = DeviceId.tryCreateDeviceId(XmlUtils.getSingleElement(element, "releasingDevice"));
    }

    public ConnectionId getConnectionId()
    {
        return _droppedConnectionId;
    }

    public DeviceId getReleasingDevice()
    {
      return _releasingDevice;
    }

    private ConnectionId _droppedConnectionId;
    private DeviceId _releasingDevice;
}
