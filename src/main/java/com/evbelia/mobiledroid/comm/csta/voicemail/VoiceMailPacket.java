/*
 * Parses a server element that describes one stored voice mail or recording and converts it into a
 * VoiceMail. The constructor keeps raw text from attributes and child elements, and parses only
 * the received time as Unix time. toVoiceMail does the rest: it fills in a missing sender name
 * from the contact list, derives defaults for seen and trash, and maps the text flags to booleans
 * and enums.
 */
package com.evbelia.mobiledroid.comm.csta.voicemail;

import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.data.dataprovider.ContentDataProvider;
import com.evbelia.mobiledroid.model.MediaTrack;
import com.evbelia.mobiledroid.model.contacts.ContactDevice;
import com.evbelia.mobiledroid.model.voicemail.VoiceMail;
import com.evbelia.mobiledroid.utils.DateTimeUtils;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.XmlUtils;

import java.util.Date;

import org.w3c.dom.Element;

public class VoiceMailPacket extends CstaPacket
{
	private final String fromNumber;
	private final String fromName;
	private final String toNumber;
	private final String isPrivate;
	private final String isUrgent;
	private final String ownerId;
	private final String ownerType;
	private final String mailId;
	private final String mediaType;
	private final String systemId;
	private final Date receiveTime;
	private final String duration;
	private final String read;
	private final String comment;
	private final String seen;
	private final String trash;

	public VoiceMailPacket(Element element)
	{
		super(element);

		fromNumber = element.getAttribute("from");
		fromName = element.getAttribute("fromName");
		toNumber = element.getAttribute("to");
		isPrivate = element.getAttribute("private");
		isUrgent = element.getAttribute("urgent");
		ownerId = element.getAttribute("ownerId");
		ownerType = element.getAttribute("ownerType");
		mailId = XmlUtils.getSingleElementText(element, "mailId");
		mediaType = XmlUtils.getSingleElementText(element, "mediaType");
		systemId = XmlUtils.getSingleElementText(element, "gcid");
		receiveTime = DateTimeUtils.tryParseUnixTime(XmlUtils.getSingleElementText(element, "received"));
		duration = XmlUtils.getSingleElementText(element, "duration");
		read = XmlUtils.getSingleElementText(element, "read");
		comment = XmlUtils.getSingleElementText(element, "note");
		seen = XmlUtils.getSingleElementText(element, "seen");
		trash = XmlUtils.getSingleElementText(element, "trash");
	}

	public VoiceMail toVoiceMail()
	{
		VoiceMail voiceMailInfo = new VoiceMail();
		voiceMailInfo.setMediaId(mailId);
		voiceMailInfo.setFromName(fromName);
		// The name from the server is set first, and it is replaced only when it is empty and a
		// contact matches fromNumber.
		if (StringUtils.isEmpty(fromName))
		{	// Figure out From Name from our contact list...
			ContactDevice contactDevice = ContentDataProvider.getInstance().getContactDeviceByNumber(fromNumber);
			if (contactDevice != null)
			{
				voiceMailInfo.setFromName(contactDevice.getDisplayName());
			}
		}
		voiceMailInfo.setFromNumber(fromNumber);
		voiceMailInfo.setToNumber(toNumber);
		voiceMailInfo.setReceivedTime(receiveTime);
		if (!StringUtils.isEmpty(duration))
		{
			// A non-numeric duration makes parseInt throw NumberFormatException, and an empty
			// duration leaves the VoiceMail default in place.
			voiceMailInfo.setDuration(Integer.parseInt(duration));
		}
		// Only the exact lowercase text "true" counts as read, so any other text means unread.
		voiceMailInfo.setRead("true".equals(read) ? true : false);
		// When seen is null the mail counts as seen exactly when it is read; for example, read
		// "true" with a null seen gives seen true.
		if (seen == null)
		{
			voiceMailInfo.setSeen(voiceMailInfo.isRead());
		}
		else
		{
			voiceMailInfo.setSeen(seen.equals("true") ? true : false);
		}
		// Trash defaults to false when it is null. A trashed mail is also moved to the DELETED
		// folder, while any other mail keeps the folder VoiceMail starts with.
		if (trash == null)
		{
			voiceMailInfo.setTrash(false);
		}
		else
		{
			voiceMailInfo.setTrash(trash.equals("true") ? true : false);
			if (voiceMailInfo.isTrash()) voiceMailInfo.setFolderType(MediaTrack.FolderType.DELETED);
		}
		// DOM getAttribute returns an empty string for a missing attribute, so these equals calls
		// see "" and give false; only "Y" gives true.
		voiceMailInfo.setPrivate(isPrivate.equals("Y") ? true : false);
		voiceMailInfo.setUrgent(isUrgent.equals("Y") ? true : false);
		voiceMailInfo.setOwnerId(ownerId);
		voiceMailInfo.setComment(comment);
		// The media type is compared with the enum's toString text ignoring case, and any other
		// non-empty text becomes OTHER. The gcid value is stored as systemId only when a media
		// type is present.
		if (!StringUtils.isEmpty(mediaType))
		{
			if (mediaType.equalsIgnoreCase(VoiceMail.MediaType.VOICEMAIL.toString()))
			{
				voiceMailInfo.setMediaType(VoiceMail.MediaType.VOICEMAIL);
			}
			else if (mediaType.equalsIgnoreCase(VoiceMail.MediaType.RECORDING.toString()))
			{	// This is a recording...
				voiceMailInfo.setMediaType(VoiceMail.MediaType.RECORDING);
			}
			else
			{
				voiceMailInfo.setMediaType(VoiceMail.MediaType.OTHER);
			}
			voiceMailInfo.setSystemId(systemId);
		}
		// Only the exact text "group" gives GROUP, and any other owner type, including an empty
		// one, gives USER.
		voiceMailInfo.setOwnerType(ownerType.equals("group") ? MediaTrack.OwnerType.GROUP : MediaTrack.OwnerType.USER);
		return voiceMailInfo;
	}
}
