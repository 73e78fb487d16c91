/*
 * Parses an established-call event. The base constructor reads the shared monitor fields; this one
 * then reads the established connection, the answering, calling, called and last-redirection
 * devices, and the calling and answering display names. Device fields are null when their child
 * elements are missing, because tryCreateDeviceId returns null for a null element.
 */
package com.evbelia.mobiledroid.comm.csta;

import com.evbelia.mobiledroid.utils.XmlUtils;

import org.w3c.dom.Element;

public class EstablishedEventPacket extends CstaEventPacket {
    private ConnectionId _establishedConnectionId;

    private DeviceId _answeringDevice;

    private DeviceId _callingDevice;

    private DeviceId _calledDevice;

    private DeviceId _lastRedirectionDevice;

    private String callingDisplayName;

    private String answeringDisplayName;

    public EstablishedEventPacket(Element element) {
        super(element);
        // The connection is read from establishedConnection, not from connection as in the
        // delivered and diverted events.
        _establishedConnectionId =
                ConnectionId.tryCreateConnectionId(XmlUtils.getSingleElement(element, "establishedConnection"));
        _answeringDevice = DeviceId.tryCreateDeviceId(XmlUtils.getSingleElement(element, "answeringDevice"));
        _callingDevice = DeviceId.tryCreateDeviceId(XmlUtils.getSingleElement(element, "callingDevice"));
        _calledDevice = DeviceId.tryCreateDeviceId(XmlUtils.getSingleElement(element, "calledDevice"));
        _lastRedirectionDevice = DeviceId.tryCreateDeviceId(XmlUtils.getSingleElement(element, "lastRedirectionDevice"));
        
        // Display names come from the raw text content. A missing element leaves the field null,
        // while an empty one gives an empty string.
        Element element2 = XmlUtils.getSingleElement(element, "callingDisplayName");
        if (element2 != null) {
            callingDisplayName = element2.getTextContent();
        }
        element2 = XmlUtils.getSingleElement(element, "answeringDisplayName");
        if (element2 != null) {
            answeringDisplayName = element2.getTextContent();
        }
    }

    public ConnectionId getEstablishedConnectionId() {
        return _establishedConnectionId;
    }

    public DeviceId getAnsweringDevice() {
        return _answeringDevice;
    }

    public DeviceId getCallingDevice() {
        return _callingDevice;
    }

    public DeviceId getCalledDevice() {
        return _calledDevice;
    }

    public DeviceId getLastRedirectionDevice() {
        return _lastRedirectionDevice;
    }

    public String getCallingDisplayName() {
        return callingDisplayName;
    }

    public String getAnsweringDisplayName() {
        return answeringDisplayName;
    }
}
