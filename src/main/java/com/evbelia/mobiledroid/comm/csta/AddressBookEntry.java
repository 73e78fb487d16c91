/*
 * Parses one address book entry from a received DOM element and converts it to a ContactMX for the
 * model. Identity, presence and note come from attributes, and names, phones, email and image come
 * from child elements. Pipe-delimited attributes become MxStatus and Client enum sets.
 */
package com.evbelia.mobiledroid.comm.csta;

import com.evbelia.mobiledroid.data.events.Client;
import com.evbelia.mobiledroid.data.events.MxStatus;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.utils.PresenceFormatter;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.XmlUtils;
import com.evbelia.mobiledroid.view.components.material.views.switchbutton.ColorUtils;

import java.util.EnumSet;

import org.w3c.dom.Element;

public class AddressBookEntry
{
	private String contactId;
	private String presence;
	private String presenceNote;
	private String firstName;
	private String lastName;
	private String businessPhone;
	private String homePhone;
	private String cellPhone;
	private String email;
	private String image;
	private EnumSet<MxStatus> mxStatus;
	private EnumSet<Client> clients;

	/**
	 * DOM getAttribute returns an empty string, not null, when the attribute is absent, so
	 * contactId, presence and presenceNote are never null.
	 */
	public AddressBookEntry(Element element)
	{
		contactId = element.getAttribute("jid");
		presence = element.getAttribute("presence");
		presenceNote = element.getAttribute("presenceNote");

		firstName = XmlUtils.getSingleElementText(element, "firstName");
		lastName = XmlUtils.getSingleElementText(element, "lastName");
		businessPhone = XmlUtils.getSingleElementText(element, "businessPhone");
		homePhone = XmlUtils.getSingleElementText(element, "homePhone");
		cellPhone = XmlUtils.getSingleElementText(element, "cellPhone");
		email = XmlUtils.getSingleElementText(element, "email");
		image = XmlUtils.getSingleElementText(element, "image");

		// Both sets are built from pipe-separated attribute text such as "a|b".
		mxStatus = MxStatus.parsePipeDelimitedList(element.getAttribute("mxStatus"));
		clients = Client.parsePipeDelimitedList(element.getAttribute("clients"));
	}

	public String getContactId()
	{
		return contactId;
	}

	public String getPresence()
	{
		return presence;
	}

	public String getBusinessPhone()
	{
		return businessPhone;
	}

	public String getHomePhone()
	{
		return homePhone;
	}

	public String getCellPhone()
	{
		return cellPhone;
	}

	public EnumSet<MxStatus> getMxStatus()
	{
		return mxStatus;
	}

	public EnumSet<Client> getClients()
	{
		return clients;
	}

	/**
	 * Turns null or whitespace-only names into "" so they can be joined safely in toContactMX.
	 */
	public String getFirstName()
	{
		if (StringUtils.isBlank(firstName)) return "";
		return firstName;
	}

	public String getLastName()
	{
		if (StringUtils.isBlank(lastName)) return "";
		return lastName;
	}

	public ContactMX toContactMX()
	{
		ContactMX contactMX = new ContactMX();
		contactMX.setSystemId(contactId);
		contactMX.setFirstName(firstName);
		contactMX.setLastName(lastName);
		// With both names blank, the business phone becomes the display name. Otherwise the names
		// are joined and trimmed, so first "Ann" with a blank last name gives "Ann " and then
		// "Ann".
		if (StringUtils.isBlank(firstName) && StringUtils.isBlank(lastName))
			contactMX.setDisplayName(businessPhone);
		else
			contactMX.setDisplayName((getFirstName() + " " + getLastName()).trim());
		contactMX.setCellPhone(cellPhone);
		contactMX.setBusinessPhone(businessPhone);
		contactMX.setHomePhone(homePhone);
		contactMX.setEmail(email);
		// Address book entries are always marked as non-buddies here.
		contactMX.setBuddy(false);
		contactMX.setImageProfile(image);
		// presence indicates availability or not.
		contactMX.setStatusPresence(PresenceFormatter.defaultFormatter().toStatusPresence(presence));
		// presenceNote contains custom status.
		contactMX.setStatusNote(presenceNote);

		contactMX.setMxStatus(mxStatus);
		contactMX.setClients(clients);

		// A new random color is drawn on each call, so converting the same entry twice can give
		// different colors.
		contactMX.setColor(ColorUtils.randomColor());

		return contactMX;
	}

	/**
	 * Compares this entry's jid with the id of the current session user.
	 */
	public boolean isSelfContact()
	{
		return StringUtils.equals(contactId, UserSettings.getInstance()
			.getSessionUser().getId());
	}

	/**
	 * Treats a non-empty business phone as the contact's extension.
	 */
	public boolean hasExtension()
	{
		return !StringUtils.isEmpty(businessPhone);
	}
}
