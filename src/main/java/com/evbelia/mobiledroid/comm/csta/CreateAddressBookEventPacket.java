/*
 * Parses the address book sent in an event into AddressBookEntry objects, one for each abentry
 * element, kept in document order.
 */
package com.evbelia.mobiledroid.comm.csta;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CreateAddressBookEventPacket extends CstaEventPacket
{
    public CreateAddressBookEventPacket(Element element)
    {
        super(element);

        // abentry elements are matched at any depth below the event element. With none present the
        // list is empty, not null.
        NodeList abentryList = element.getElementsByTagName("abentry");
        int length = abentryList.getLength();

        items = new ArrayList<>(length);

        for(int i = 0; i < length; ++i)
        {
            Element abentry = (Element)abentryList.item(i);
            AddressBookEntry entry = new AddressBookEntry(abentry);

            items.add(entry);
        }
    }

    public List<AddressBookEntry> getItems()
    {
        return items;
    }

    private List<AddressBookEntry> items;
}
