/*
 * Holds a CSTA device identity, built either from a plain string or from a DOM element whose
 * deviceIdentifier, deviceServiceClass and party children fill its fields. The string getters
 * return an empty string in place of a missing value.
 */
package com.evbelia.mobiledroid.comm.csta;

import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.XmlUtils;

import org.w3c.dom.Element;

public class DeviceId {
    /**
     * The (String) cast picks the string constructor, since a bare null would match both
     * constructors. As a result this instance has no service type and no party.
     */
    public static final DeviceId UNKNOWN = new DeviceId((String) null);

    private String deviceId;

    private String serviceType;

    private Party party;

    public DeviceId(String strDeviceId) {
        this.deviceId = strDeviceId;
    }

    public DeviceId(Element element) {
        this.deviceId = XmlUtils.getSingleElementText(element, "deviceIdentifier");
        this.serviceType = XmlUtils.getSingleElementText(element, "deviceServiceClass");
        this.party = Party.tryCreateParty(XmlUtils.getSingleElement(element, "party"));
    }

    public String getDeviceId() {
        if (StringUtils.isEmpty(deviceId)) {
            return "";
        }
        return deviceId;
    }

    public String getServiceType() {
        if (StringUtils.isEmpty(serviceType)) {
            return "";
        }
        return serviceType;
    }

    public void setDeviceId(String strDeviceId) {
        this.deviceId = strDeviceId;
    }

    public Party getParty() {
        return party;
    }

    /**
     * Returns null, not UNKNOWN, when the element is null, so event fields built through this
     * method may be null.
     */
    public static DeviceId tryCreateDeviceId(Element element) {
        if (element != null) {
            return new DeviceId(element);
        }
        return null;
    }
}
