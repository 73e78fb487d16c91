/*
 * Builds a retrieve-call request for one connection. writeContent wraps the connection's own
 * serialised content in callToBeRetrieved, and the matching response is parsed as
 * RetrieveCallResponsePacket.
 */
package com.evbelia.mobiledroid.comm.csta;

import org.xmlpull.v1.XmlSerializer;

/** 
 * <retrieveCall> <callToBeRetrieved> <callID/> <deviceID/>
 * </callToBeRetrieved> </retrieveCall> 
 */
public class RetrieveCallRequestPacket extends CstaRequestPacket
{
	private ConnectionId _callToBeRetrievedId;
	
	public RetrieveCallRequestPacket(ConnectionId callToBeRetrievedId){
		super(CstaSchema.RETRIEVE_CALL_QNAME);
		_callToBeRetrievedId = callToBeRetrievedId;
	}
	
	@Override
	public void writeContent(XmlSerializer serializer) throws Exception
	{
		serializer.startTag("http://www.ecma-international.org/standards/ecma-323/csta/ed4", "callToBeRetrieved");
		// ConnectionId writes its own children between this start tag and end tag.
		_callToBeRetrievedId.writeContent(serializer);
		serializer.endTag("http://www.ecma-international.org/standards/ecma-323/csta/ed4", "callToBeRetrieved");
	}

	@Override
	public Class<?> getResponsePacketClass(){
		// This class tells the caller which type to build from the reply.
		return RetrieveCallResponsePacket.class;
	}
}
