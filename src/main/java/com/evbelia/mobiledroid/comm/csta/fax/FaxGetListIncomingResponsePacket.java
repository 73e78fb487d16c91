/*
 * Parses the incoming-fax list reply into one FaxPacket per fax element, in document order.
 */
package com.evbelia.mobiledroid.comm.csta.fax;

import com.evbelia.mobiledroid.comm.csta.CstaPacket;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FaxGetListIncomingResponsePacket extends CstaPacket {

    private List<FaxPacket> items;

    public FaxGetListIncomingResponsePacket(Element xml) {
        super(xml);

        // getElementsByTagName searches all descendants, not only direct children, so a fax
        // element at any depth is included. With none found, items is an empty list.
        NodeList nodes = xml.getElementsByTagName("fax");
        int size = nodes.getLength();
        items = new ArrayList<FaxPacket>(size);

        for (int i = 0; i < size; i++) {
            Element e = (Element) nodes.item(i);
            items.add(new FaxPacket(e));
        }
    }

    public List<FaxPacket> getItems() {
        return items;
    }
}
