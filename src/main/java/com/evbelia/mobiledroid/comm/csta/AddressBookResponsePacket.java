/*
 * Parses an address book response: the server-reported size and index attributes, and every
 * "abentry" descendant turned into an AddressBookEntry, in document order.
 */
package com.evbelia.mobiledroid.comm.csta;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AddressBookResponsePacket extends CstaPacket
{
	private int size;
	private int index;
	private List<AddressBookEntry> items;

	public AddressBookResponsePacket(Element ele)
	{
		super(ele);

		// A missing attribute reads as "", so parseInt throws NumberFormatException and the packet
		// is not built.
		size = Integer.parseInt(ele.getAttribute("size"), 10);
		index = Integer.parseInt(ele.getAttribute("index"), 10);

		NodeList items_list = ele.getElementsByTagName("abentry");
		// This local size, the count of entries actually present, is separate from the size field
		// assigned above.
		int size = items_list.getLength();

		items = new ArrayList<>(size);

		for (int i = 0; i < size; i++)
		{
			Element item_ele = (Element)items_list.item(i);
			items.add(new AddressBookEntry(item_ele));
		}
	}

	public int getSize()
	{
		return size;
	}

	public int getIndex()
	{
		return index;
	}

	public List<AddressBookEntry> getItems()
	{
		return items;
	}
}
