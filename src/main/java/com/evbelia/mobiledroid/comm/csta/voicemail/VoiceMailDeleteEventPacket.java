/*
 * Event reporting that a stored mail was deleted: the constructor takes the id from the mailId
 * child element, and getVoiceMailId returns it.
 */
package com.evbelia.mobiledroid.comm.csta.voicemail;

import com.evbelia.mobiledroid.comm.csta.CstaEventPacket;
import com.evbelia.mobiledroid.utils.XmlUtils;

import org.w3c.dom.Element;

public class VoiceMailDeleteEventPacket extends CstaEventPacket
{
	private String voiceMailId;
	
	public VoiceMailDeleteEventPacket(Element element) 
	{
		super(element);
		voiceMailId = XmlUtils.getSingleElementText(element, "mailId");
	}
	
	public String getVoiceMailId() 
	{
		return voiceMailId;
	}
}
