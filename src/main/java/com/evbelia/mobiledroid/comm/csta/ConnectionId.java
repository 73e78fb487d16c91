/*
 * Identifies one connection by call id, device id and two optional global call ids. It can be
 * built from values or from a DOM element, written back as XML, and converted to a PhoneLineId.
 * The fields are mutable through setters, so whatever they hold when writeContent runs is what
 * gets serialized.
 */
package com.evbelia.mobiledroid.comm.csta;

import com.evbelia.mobiledroid.model.phoneline.PhoneLineId;
import com.evbelia.mobiledroid.utils.XmlUtils;

import org.w3c.dom.Element;
import org.xmlpull.v1.XmlSerializer;

public class ConnectionId
{
    public ConnectionId(String callId, String deviceId)
    {
        this.callId = callId;
        this.deviceId = deviceId;
    }

    /**
     * The two-argument constructor leaves both global ids null, so writeContent omits them.
     */
    public ConnectionId(String callId, String deviceId, String globalCallID, String globalOrigCallID)
    {
        this.callId = callId;
        this.deviceId = deviceId;
        this.globalCallID = globalCallID;
        this.globalOrigCallID = globalOrigCallID;
    }

    /**
     * Reads the four ids from the callID, deviceID, globalCallID and globalOrigCallID children of
     * the given element.
     */
    public ConnectionId(Element element)
    {
        callId = XmlUtils.getSingleElementText(element, "callID");
        deviceId = XmlUtils.getSingleElementText(element, "deviceID");
        globalCallID = XmlUtils.getSingleElementText(element, "globalCallID");
        globalOrigCallID = XmlUtils.getSingleElementText(element, "globalOrigCallID");
    }

    public String getCallId()
    {
        return callId;
    }

    public void setCallId(String callId)
    {
        this.callId = callId;
    }

    public String getDeviceId()
    {
        return deviceId;
    }

    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }

    public String getGlobalCallID()
    {
        return globalCallID;
    }

    public void setGlobalCallID(String globalCallID)
    {
        this.globalCallID = globalCallID;
    }

    public String getGlobalOrigCallID()
    {
        return globalOrigCallID;
    }

    public void setGlobalOrigCallID(String globalOrigCallID)
    {
        this.globalOrigCallID = globalOrigCallID;
    }

    /**
     * Writes one element in the ECMA-323 edition 4 namespace for each non-null field, always in
     * the order callID, deviceID, globalCallID, globalOrigCallID. The caller must already have
     * opened the enclosing tag.
     */
    public void writeContent(XmlSerializer xmlSerializer) throws Exception
    {
        if(callId != null)
        {
            XmlUtils.writeElement(xmlSerializer, "http://www.ecma-international.org/standards/ecma-323/csta/ed4", "callID", callId);
        }

        if(deviceId != null)
        {
            XmlUtils.writeElement(xmlSerializer, "http://www.ecma-international.org/standards/ecma-323/csta/ed4", "deviceID", deviceId);
        }

        if(globalCallID != null)
        {
            XmlUtils.writeElement(xmlSerializer, "http://www.ecma-international.org/standards/ecma-323/csta/ed4", "globalCallID", globalCallID);
        }

        if(globalOrigCallID != null)
        {
            XmlUtils.writeElement(xmlSerializer, "http://www.ecma-international.org/standards/ecma-323/csta/ed4", "globalOrigCallID", globalOrigCallID);
        }
    }

    /**
     * Returns null for a null element, so callers can pass the result of an optional-child lookup
     * straight in.
     */
    public static ConnectionId tryCreateConnectionId(Element element)
    {
        if(element != null)
        {
            return new ConnectionId(element);
        }

        return null;
    }

    /**
     * The original global call id is not carried over; only the call id, device id and global call
     * id are copied.
     */
    public PhoneLineId toPhoneLineId()
    {
        PhoneLineId phoneLineId = new PhoneLineId();
        phoneLineId.setCallId(callId);
        phoneLineId.setDeviceId(deviceId);
        phoneLineId.setGlobalCallId(globalCallID);
        return phoneLineId;
    }

    private String callId;
    private String deviceId;
    private String globalCallID;
    private String globalOrigCallID;
}
