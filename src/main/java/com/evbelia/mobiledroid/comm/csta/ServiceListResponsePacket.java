/*
 * Parses a service-list response into one ServiceEntry per Service element, kept in document
 * order.
 */
package com.evbelia.mobiledroid.comm.csta;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ServiceListResponsePacket extends CstaPacket
{
    private List<ServiceEntry> items;

    public ServiceListResponsePacket(Element e)
    {
        super(e);
        // getElementsByTagName matches descendants at any depth, with the exact case "Service", in
        // document order. No matches gives an empty list.
        NodeList nodes = e.getElementsByTagName("Service");
        int len = nodes.getLength();
        items = new ArrayList<>(len);
        for (int index = 0; index < len; index++)
        {
            Element element = (Element) nodes.item(index);
            items.add(new ServiceEntry(element));
        }
    }

    public List<ServiceEntry> getItems()
    {
        return items;
    }
}
