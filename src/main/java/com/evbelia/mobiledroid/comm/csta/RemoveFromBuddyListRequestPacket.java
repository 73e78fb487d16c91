/*
 * Builds an iq request that removes one contact from the buddy list. It writes the fixed type
 * "remove", the fixed id "buddy" and the contact's jid as attributes.
 */
package com.evbelia.mobiledroid.comm.csta;

import org.xmlpull.v1.XmlSerializer;

public class RemoveFromBuddyListRequestPacket extends CstaPacket
{
    /**
     * The constructor replaces this "" default with whatever it is given.
     */
    private String _contactId = "";

    public RemoveFromBuddyListRequestPacket(String contactId)
    {
        super(CstaSchema.IQ_REQUEST_QNAME);
        _contactId = contactId;
    }

    @Override
    public void writeContent(XmlSerializer serializer) throws Exception
    {
        serializer.attribute("", "type", "remove");
        serializer.attribute("", "id", "buddy");
        serializer.attribute("", "jid", _contactId);
    }
}
