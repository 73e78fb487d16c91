/*
 * Received reply to an assign-device request, kept as its DOM element.
 */
package com.evbelia.mobiledroid.comm.csta;

import org.w3c.dom.Element;

public class AssignDeviceResponsePacket extends CstaPacket
{
	public AssignDeviceResponsePacket(Element element)
	{
		super(element);
	}
}
