/*
 * Parses an address book update event into one AddressBookEntry for each abentry element.
 */
package com.evbelia.mobiledroid.comm.csta;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class UpdateAddressBookEventPacket extends CstaEventPacket {
	
	private List<AddressBookEntry> items;
	
	public UpdateAddressBookEventPacket(Element dom) {
		super(dom);
		
		// getElementsByTagName matches all descendants in document order, so the list keeps the
		// server's order and is empty when no entry exists.
		NodeList list = dom.getElementsByTagName("abentry");
        int count = list.getLength();
        items = new ArrayList<AddressBookEntry>(count);
        
        for (int i = 0; i < count; i++) {
            Element element = (Element)list.item(i);
            AddressBookEntry entry = new AddressBookEntry(element);
            items.add(entry);
        }
	}
	
	public List<AddressBookEntry> getItems() {
		return items;
	}
}
