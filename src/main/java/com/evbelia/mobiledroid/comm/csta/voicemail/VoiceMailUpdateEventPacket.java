/*
 * Event carrying updated state for one stored mail. The constructor reads the raw read, seen and
 * trash text and the note from child elements. The accessors turn the text flags into booleans.
 */
package com.evbelia.mobiledroid.comm.csta.voicemail;

import com.evbelia.mobiledroid.comm.csta.CstaEventPacket;
import com.evbelia.mobiledroid.utils.XmlUtils;

import org.w3c.dom.Element;

public class VoiceMailUpdateEventPacket extends CstaEventPacket
{
	private final String voiceMailId;
	private final String read;
	private final String comment;
	private final String seen;
	private final String trash;

	public VoiceMailUpdateEventPacket(Element element)
	{
		super(element);
		
		voiceMailId = XmlUtils.getSingleElementText(element, "mailId");
		read = XmlUtils.getSingleElementText(element, "read");
		comment = XmlUtils.getSingleElementText(element, "note");
		seen = XmlUtils.getSingleElementText(element, "seen");
		trash = XmlUtils.getSingleElementText(element, "trash");
	}
	
	public String getVoiceMailId() 
	{
		return voiceMailId;
	}
	
	public String getComment() 
	{
		return comment;
	}
	
	/**
	 * A null flag and any text other than the exact "true" both give false, here and in isSeen and
	 * isTrash, so an omitted flag looks the same as an explicit false. A null seen here gives
	 * false, whereas VoiceMailPacket makes it follow read.
	 */
	public boolean isRead() 
	{
		if (read == null) return false;
		
		return read.equals("true") ? true : false;
	}

	public boolean isSeen()
	{
		if (seen == null) return false;

		return seen.equals("true") ? true : false;
	}

	public boolean isTrash() 
	{
		if (trash == null) return false;

		return trash.equals("true") ? true : false;
	}
}
