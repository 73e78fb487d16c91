/*
 * Reads a received CSTA error event into one message string, taken from "operation" first, then
 * from "privateErrorCode", and otherwise the default text.
 */
package com.evbelia.mobiledroid.comm.csta;

import com.evbelia.mobiledroid.utils.XmlUtils;

import org.w3c.dom.Element;

//CSTAErrorEvent
public class CSTAErrorEventPacket extends CstaPacket
{
	private String errorMessage = "Unknown error";

	public CSTAErrorEventPacket(Element element)
	{
		super(element);

		// If "operation" is present, it wins even when "privateErrorCode" is also present. With
		// neither present, "Unknown error" stays.
		if (XmlUtils.getSingleElement(element, "operation") != null)
			errorMessage = XmlUtils.getSingleElementText(element, "operation");
		else if (XmlUtils.getSingleElement(element, "privateErrorCode") != null)
			errorMessage = XmlUtils.getSingleElementText(element, "privateErrorCode");
	}

	public String getErrorMessage()
	{
		return errorMessage;
	}
}
