/*
 * Holds one service from a service-list response, copying five text children of the given element
 * into strings. ServiceListResponsePacket builds one instance for each Service element it finds,
 * and the getters return the stored strings unchanged.
 */
package com.evbelia.mobiledroid.comm.csta;

import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.utils.XmlUtils;

import org.w3c.dom.Element;

public class ServiceEntry
{
    private String serviceId;
    private String serviceName;
    private String serviceType;
    private String extension;
    private String homeSystem;

    public ServiceEntry(Element e)
    {
        // The fields keep whatever getSingleElementText gives back, and no field is parsed or
        // checked.
        serviceId = XmlUtils.getSingleElementText(e, "serviceId");
        serviceName = XmlUtils.getSingleElementText(e, "serviceName");
        serviceType = XmlUtils.getSingleElementText(e, "serviceType");
        extension = XmlUtils.getSingleElementText(e, "extension");
        homeSystem = XmlUtils.getSingleElementText(e, "homeSystem");
    }

    public ContactMX toService()
    {
        return new ContactMX();
    }

    public String getServiceId()
    {
        return serviceId;
    }

    public String getServiceName()
    {
        return serviceName;
    }

    public String getServiceType()
    {
        return serviceType;
    }

    public String getExtension()
    {
        return extension;
    }

    public String getHomeSystem()
    {
        return homeSystem;
    }
}
