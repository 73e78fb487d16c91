/*
 * Builds a service-list request with no body, so the element name alone carries the request.
 * Replies are parsed as ServiceListResponsePacket.
 */
package com.evbelia.mobiledroid.comm.csta;

import org.xmlpull.v1.XmlSerializer;

public class ServiceListRequestPacket extends CstaRequestPacket
{
    public ServiceListRequestPacket()
    {
        super(CstaSchema.GET_SERVICE_LIST_QNAME);
    }

    /**
     * Empty on purpose: the request element has no attributes or children.
     */
    @Override
    public void writeContent(XmlSerializer serializer) throws Exception
    {
    }

    @Override
    public Class<?> getResponsePacketClass()
    {
        return ServiceListResponsePacket.class;
    }
}
