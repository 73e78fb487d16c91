/*
 * Reads the removed contact's id from the jid attribute of a remove-contact response.
 */
package com.evbelia.mobiledroid.comm.csta;

import org.w3c.dom.Element;

public class RemoveContactResponsePacket extends CstaPacket
{
    private String contactId;

    public RemoveContactResponsePacket(Element e)
    {
        super(e);
        contactId = e.getAttribute("jid");
    }

    public String getContactId()
    {
        return contactId;
    }
}
