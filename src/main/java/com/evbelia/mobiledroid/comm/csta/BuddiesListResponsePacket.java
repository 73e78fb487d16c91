/*
 * Parses a buddy list response by wrapping every "contact" descendant of the element in a
 * ContactPacket, in document order.
 */
package com.evbelia.mobiledroid.comm.csta;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BuddiesListResponsePacket extends CstaPacket
{
	private List<ContactPacket> items;

	public BuddiesListResponsePacket(Element ele)
	{
		super(ele);

		// getElementsByTagName searches all depths, so nested "contact" elements are included too.
		NodeList items_list = ele.getElementsByTagName("contact");
		int size = items_list.getLength();

		items = new ArrayList<>(size);

		for (int i = 0; i < size; i++)
		{
			Element item_ele = (Element)items_list.item(i);
			items.add(new ContactPacket(item_ele));
		}
	}

	public List<ContactPacket> getItems()
	{
		return items;
	}
}
