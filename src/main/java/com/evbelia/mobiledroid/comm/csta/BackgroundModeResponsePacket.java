/*
 * Received reply to a background-mode request, kept as its DOM element.
 */
package com.evbelia.mobiledroid.comm.csta;

import org.w3c.dom.Element;

public class BackgroundModeResponsePacket extends CstaResponsePacket
{
	public BackgroundModeResponsePacket(Element ele)
	{
		super(ele);
	}
}
