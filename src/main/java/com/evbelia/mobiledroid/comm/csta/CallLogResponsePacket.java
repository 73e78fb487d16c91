/*
 * Parses a call-log reply into CallLogEntry objects, one for each callinfo element, kept in
 * document order.
 */
package com.evbelia.mobiledroid.comm.csta;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CallLogResponsePacket extends CstaPacket
{
    public CallLogResponsePacket(Element element)
    {
        super(element);

        // getElementsByTagName matches callinfo elements at any depth, not only direct children.
        // An empty reply gives an empty list, not null.
        NodeList nodeList = element.getElementsByTagName("callinfo");

        int count = nodeList.getLength();
        _items = new ArrayList<>(count);

        for(int i = 0; i < count; ++i)
        {
            Element itemElement = (Element)nodeList.item(i);

            _items.add(new CallLogEntry(itemElement));
        }
    }

    /**
     * Returns the packet's own list, not a copy.
     */
    public List<CallLogEntry> getItems()
    {
        return _items;
    }

    private List<CallLogEntry> _items;
}
