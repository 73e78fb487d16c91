/*
 * Reads which contact to drop from an address-book removal event. The id is the text of the userId
 * child, such as "1019:user" in the sample above.
 */
package com.evbelia.mobiledroid.comm.csta;

import com.evbelia.mobiledroid.utils.XmlUtils;

import org.w3c.dom.Element;

// <removeAddressBookEvent deviceIdentifier='1011' commSubsystem='Xmpp'><userId>1019:user</userId></removeAddressBookEvent>

public class RemoveAddressBookEventPacket extends CstaEventPacket
{
    private String contactId;

    public RemoveAddressBookEventPacket(Element e)
    {
        super(e);
        contactId = XmlUtils.getSingleElementText(e, "userId");
    }

    public String getContactId()
    {
        return contactId;
    }
}
