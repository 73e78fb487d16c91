/*
 * Holds one contact's data read from an XML element: id, name, phone and presence come from
 * attributes, and the presence note comes from a child element. It can be converted into a
 * ContactMX, or its presence text into a StatusPresence, through the default PresenceFormatter.
 */
package com.evbelia.mobiledroid.comm.csta;

import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.contacts.StatusPresence;
import com.evbelia.mobiledroid.utils.PresenceFormatter;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.XmlUtils;
import com.evbelia.mobiledroid.view.components.material.views.switchbutton.ColorUtils;

import org.w3c.dom.Element;

public class ContactPacket extends CstaPacket
{
    public ContactPacket(Element element)
    {
        super(element);

        _contactId = element.getAttribute("jid");
        _name = element.getAttribute("name");
        _phone = element.getAttribute("phone");
        _presence = element.getAttribute("presence");

        _presenceNote = XmlUtils.getSingleElementText(element, "presenceNote");
    }

    public String getContactId()
    {
        return _contactId;
    }

    /**
     * A contact id of exactly 0 marks the current user's own entry.
     */
    public boolean isSelfContact()
    {
        return StringUtils.equals(_contactId, "0");
    }

    public String getName()
    {
        return _name;
    }

    public String getPhone()
    {
        return _phone;
    }

    public String getPresence()
    {
        return _presence;
    }

    /**
     * Never returns null; a missing note is returned as an empty string.
     */
    public String getPresenceNote()
    {
        return _presenceNote == null ? "" : _presenceNote;
    }

    /**
     * Builds a new buddy contact on each call. The name goes into the display name with empty
     * first and last names, the phone becomes the business phone, and the color is chosen at
     * random, so two calls can give different colors.
     */
    public ContactMX toContactMX()
    {
        ContactMX contactMX = new ContactMX();
        contactMX.setSystemId(getContactId());
        contactMX.setFirstName("");
        contactMX.setLastName("");
        contactMX.setBuddy(true);
        contactMX.setBusinessPhone(getPhone());
        contactMX.setDisplayName(getName());
        contactMX.setStatusPresence(PresenceFormatter.defaultFormatter().toStatusPresence(getPresence()));
        contactMX.setStatusNote(getPresenceNote());
        contactMX.setColor(ColorUtils.randomColor());
        return contactMX;
    }

    /**
     * Converts the presence text again on each call instead of caching the result.
     */
    public StatusPresence getStatusPresence()
    {
      return PresenceFormatter.defaultFormatter().toStatusPresence(getPresence());
    }

    private String _contactId;
    private String _name;
    private String _phone;
    private String _presence;
    private String _presenceNote;
}
