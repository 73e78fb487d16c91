/*
 * Builds an outgoing IQ request that adds a contact, given by its jid, to the buddy list.
 */
package com.evbelia.mobiledroid.comm.csta;

import org.xmlpull.v1.XmlSerializer;

public class AddToBuddyListRequestPacket extends CstaPacket
{
	private String _contactId = "";

	public AddToBuddyListRequestPacket(String contactId)
	{
		super(CstaSchema.IQ_REQUEST_QNAME);
		_contactId = contactId;
	}

	@Override
	public void writeContent(XmlSerializer serializer)
			throws Exception
	{
		// XmlPull only accepts attributes right after a start tag, so these must be written before
		// any text or child element; "set" with id "buddy" is followed by the target jid.
		serializer.attribute("", "type", "set");
		serializer.attribute("", "id", "buddy");
		serializer.attribute("", "jid", _contactId);
	}
}
