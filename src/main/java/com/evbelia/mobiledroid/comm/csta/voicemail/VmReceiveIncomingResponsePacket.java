/*
 * Parses the server's reply that carries one chunk of a stored mail's media and turns it into a
 * VoiceMailAttachment. The constructor reads the sender and the chunk counters from attributes,
 * and the document name and content from child elements. toVoiceMailAttachment converts that text
 * into the model.
 */
package com.evbelia.mobiledroid.comm.csta.voicemail;

import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.model.voicemail.VoiceMailAttachment;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.XmlUtils;

import org.w3c.dom.Element;

public class VmReceiveIncomingResponsePacket extends CstaPacket
{
	private String from;
	private String chunkNumber;
	private String totalChunks;
	private String documentName;
	private String mediaContent;
		
	public VmReceiveIncomingResponsePacket(Element element)
	{
		super(element);
		
		from = element.getAttribute("from");
		chunkNumber = element.getAttribute("chunkNumber");
		totalChunks = element.getAttribute("totalChunks");
		documentName = XmlUtils.getSingleElementText(element, "documentName");
		mediaContent = XmlUtils.getSingleElementText(element, "mediaContent");
	}
	
	public VoiceMailAttachment toVoiceMailAttachment() 
	{
		VoiceMailAttachment mailAttachment = new VoiceMailAttachment();
		
		// DOM getAttribute returns an empty string for a missing attribute, so a counter is set
		// only when the attribute has text. Non-numeric text makes parseInt throw
		// NumberFormatException. For example, chunkNumber "2" and totalChunks "5" set 2 and 5.
		if (!StringUtils.isEmpty(chunkNumber)) 
		{
			mailAttachment.setChunkNumber(Integer.parseInt(chunkNumber));
		}
		if (!StringUtils.isEmpty(totalChunks)) 
		{
			mailAttachment.setTotalChunks(Integer.parseInt(totalChunks));	
		}		
		mailAttachment.setDocumentName(documentName);
		mailAttachment.setFrom(from);
		mailAttachment.setMediaContent(mediaContent);
		
		return mailAttachment;
	}
}
