/*
 * Builds an outgoing IQ "get" request for the address book, starting at a given index and
 * optionally in compact mode.
 */
package com.evbelia.mobiledroid.comm.csta;

import org.xmlpull.v1.XmlSerializer;

public class AddressBookRequestPacket extends CstaPacket
{
	private int index = 0;
	private boolean isCompactMode = false;

	public AddressBookRequestPacket(int index, boolean isCompactMode)
	{
		super(CstaSchema.IQ_REQUEST_QNAME);
		this.index = index;
		this.isCompactMode = isCompactMode;
	}

	@Override
	public void writeContent(XmlSerializer serializer)
			throws Exception
	{
		serializer.attribute("", "type", "get");
		serializer.attribute("", "id", "addressbook");
		// The index is written in decimal and the compact flag as "true" or "false", both as
		// attributes of the root element.
		serializer.attribute("", "index", Integer.toString(index));
		serializer.attribute("", "compact", Boolean.toString(isCompactMode));
	}
}
