/*
 * Received reply to an attendant transfer request, kept as its DOM element.
 */
package com.evbelia.mobiledroid.comm.csta;

import org.w3c.dom.Element;

public class AttendantTransferCallResponsePacket extends CstaPacket
{
	public AttendantTransferCallResponsePacket(Element ele)
	{
		super(ele);
	}
}
