/*
 * Event reporting whether a sent voice mail was delivered. The constructor marks an error when an
 * unsent child element is present and keeps its res attribute as the error code. toMediaSendStatus
 * turns this into a MediaSentStatus.
 */
package com.evbelia.mobiledroid.comm.csta.voicemail;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.comm.csta.CstaEventPacket;
import com.evbelia.mobiledroid.model.MediaSentStatus;
import com.evbelia.mobiledroid.utils.XmlUtils;

import org.w3c.dom.Element;

public class VoiceMailSentEventPacket extends CstaEventPacket
{
	private String voiceMailId;
	private boolean hasError;
	/**
	 * Starting at "" lets toMediaSendStatus call equals when no unsent element exists, and
	 * getAttribute likewise returns "" rather than null.
	 */
	private String errorMessage = "";
		
	public VoiceMailSentEventPacket(Element element) 
	{
		super(element);
		voiceMailId = XmlUtils.getSingleElementText(element, "mailId");		
		Element unsentElement = XmlUtils.getSingleElement(element, "unsent");
		if (unsentElement != null) 
		{
			hasError = true;
			errorMessage = unsentElement.getAttribute("res");
		}
	}
	
	public MediaSentStatus toMediaSendStatus() 
	{
		MediaSentStatus mediaSendStatus = new MediaSentStatus();
		mediaSendStatus.setMediaId(voiceMailId);
		mediaSendStatus.setHasError(hasError);
		mediaSendStatus.setErrorMessage(errorMessage);

		// Two known codes are replaced with localized resource strings, and any other code is
		// passed through as raw text. For example, res "noSpace" becomes the
		// voice_mail_error_no_space string.
		if (errorMessage.equals("noSpace"))
		{
			mediaSendStatus.setErrorMessage(AppContext.getAppContext().getString(R.string.voice_mail_error_no_space));
		}
		else if (errorMessage.equals("serviceDisabled"))
		{
			mediaSendStatus.setErrorMessage(AppContext.getAppContext().getString(R.string.voice_mail_error_service_disabled));
		}
		return mediaSendStatus;
	}
}
