/*
 * Received reply to an answer-call request, kept as its DOM element.
 */
package com.evbelia.mobiledroid.comm.csta;

import org.w3c.dom.Element;

public class AnswerCallResponsePacket extends CstaResponsePacket
{
	public AnswerCallResponsePacket(Element ele)
	{
		super(ele);
	}
}
