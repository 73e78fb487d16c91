/*
 * Builds a CSTA answer-call request for a call id on a local device and names
 * AnswerCallResponsePacket as the class used to parse its reply.
 */
package com.evbelia.mobiledroid.comm.csta;

import org.xmlpull.v1.XmlSerializer;

public class AnswerCallRequestPacket extends CstaRequestPacket
{
	private String _callId;
	private String _localPhone;

	public AnswerCallRequestPacket(String callId, String localPhone)
	{
		super(CstaSchema.ANSWER_CALL_QNAME);

		_callId = callId;
		_localPhone = localPhone;
	}

	@Override
	public void writeContent(XmlSerializer serializer)
			throws Exception
	{
		// The call id and device id are wrapped together in callToBeAnswered, in the ECMA-323 ed4
		// namespace. Tags must be closed in the reverse order they were opened.
		serializer.startTag("http://www.ecma-international.org/standards/ecma-323/csta/ed4", "callToBeAnswered");
		writeElement(serializer, "http://www.ecma-international.org/standards/ecma-323/csta/ed4", "callID", _callId);
		writeElement(serializer, "http://www.ecma-international.org/standards/ecma-323/csta/ed4", "deviceID", _localPhone);
		serializer.endTag("http://www.ecma-international.org/standards/ecma-323/csta/ed4", "callToBeAnswered");
	}

	/**
	 * Supplies the class whose reply parsing matches this request.
	 */
	@Override
	public Class<?> getResponsePacketClass()
	{
		return (AnswerCallResponsePacket.class);
	}
}
