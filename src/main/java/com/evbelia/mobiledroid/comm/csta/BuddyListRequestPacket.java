/*
 * Builds an outgoing IQ "get" request for the buddy list, identified by id "roster2" and with no
 * body.
 */
package com.evbelia.mobiledroid.comm.csta;

import org.xmlpull.v1.XmlSerializer;

public class BuddyListRequestPacket extends CstaPacket
{
	public BuddyListRequestPacket()
	{
		super(CstaSchema.IQ_REQUEST_QNAME);
	}

	@Override
	public void writeContent(XmlSerializer serializer)
			throws Exception
	{
		serializer.attribute("", "type", "get");
		serializer.attribute("", "id", "roster2");
	}
}
