/*
 * Parses a delivered-call event. After CstaEventPacket reads the shared monitor fields, the
 * constructor reads the connection, the alerting, calling, called and last-redirection devices,
 * and three optional texts from the same element. Each device field is null when its child element
 * is not found, because tryCreateDeviceId returns null for a null element; each text field also
 * stays null in that case.
 */
package com.evbelia.mobiledroid.comm.csta;

import com.evbelia.mobiledroid.utils.XmlUtils;

import org.w3c.dom.Element;

public class DeliveredEventPacket extends CstaEventPacket {
    private ConnectionId connectionId;

    private DeviceId alertingDevice;

    private DeviceId callingDevice;

    private DeviceId calledDevice;

    private String callingDisplayName;

    private String alertingDisplayName;

    private String serviceExtension;

    private DeviceId lastRedirectionDevice;

    public DeliveredEventPacket(Element element) {
        super(element);
        connectionId = ConnectionId.tryCreateConnectionId(XmlUtils.getSingleElement(element, "connection"));
        alertingDevice = DeviceId.tryCreateDeviceId(XmlUtils.getSingleElement(element, "alertingDevice"));
        callingDevice = DeviceId.tryCreateDeviceId(XmlUtils.getSingleElement(element, "callingDevice"));
        calledDevice = DeviceId.tryCreateDeviceId(XmlUtils.getSingleElement(element, "calledDevice"));
        // One local variable is reused for all three text lookups. A found but empty element gives
        // an empty string, while a missing one leaves the field null, so callers must tell the two
        // cases apart.
        Element element2 = XmlUtils.getSingleElement(element, "callingDisplayName");
        if (element2 != null) {
            callingDisplayName = element2.getTextContent();
        }
        element2 = XmlUtils.getSingleElement(element, "alertingDisplayName");
        if (element2 != null) {
            alertingDisplayName = element2.getTextContent();
        }
        element2 = XmlUtils.getSingleElement(element, "serviceExtension");
        if (element2 != null) {
            serviceExtension = element2.getTextContent();
        }

        lastRedirectionDevice = DeviceId.tryCreateDeviceId(XmlUtils.getSingleElement(element, "lastRedirectionDevice"));
    }

    public ConnectionId getConnectionId() {
        return connectionId;
    }

    public DeviceId getAlertingDevice() {
        return alertingDevice;
    }

    public DeviceId getCallingDevice() {
        return callingDevice;
    }

    public DeviceId getCalledDevice() {
        return calledDevice;
    }
    public DeviceId getLastRedirectionDevice(){
        return lastRedirectionDevice;
    }

    public String getCallingDisplayName() {
        return callingDisplayName;
    }

    public String getAlertingDisplayName() {
        return alertingDisplayName;
    }

    public String getServiceExtension() {
        return serviceExtension;
    }
}
