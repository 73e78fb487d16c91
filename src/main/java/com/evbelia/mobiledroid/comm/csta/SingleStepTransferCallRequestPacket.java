/*
 * Builds a single-step transfer request. writeContent nests the active connection's serialised ids
 * in activeCall and then adds a transferredTo element holding the target string, both in the
 * ECMA-323 ed4 namespace.
 */
package com.evbelia.mobiledroid.comm.csta;

import org.xmlpull.v1.XmlSerializer;

/**
 * For single step transfer call
 * <singleStepTransferCall> 
 *   <activeCall> 
 *     <callID/> 
 *     <deviceID/> 
 *   </activeCall> 
 *   <transferredTo>string</transferredTo> 
 * </singleStepTransferCall>
 */
public class SingleStepTransferCallRequestPacket extends CstaRequestPacket
{	
	private ConnectionId activeCall;
	private String transferredTo;
	
	public SingleStepTransferCallRequestPacket(ConnectionId activeCall, String transferredTo){
		super(CstaSchema.SINGLE_STEP_TRANSFER_CALL_QNAME);
		this.activeCall = activeCall;
		this.transferredTo = transferredTo;
	}
	
	@Override
	public void writeContent(XmlSerializer serializer) throws Exception
	{
		serializer.startTag("http://www.ecma-international.org/standards/ecma-323/csta/ed4", "activeCall");
		// The connection writes its callID and deviceID children inside activeCall.
		activeCall.writeContent(serializer);
		serializer.endTag("http://www.ecma-international.org/standards/ecma-323/csta/ed4", "activeCall");
		
		// transferredTo must follow activeCall, matching the element order in the class comment.
		writeElement(serializer, "http://www.ecma-international.org/standards/ecma-323/csta/ed4", "transferredTo", transferredTo);
	}

	@Override
	public Class<?> getResponsePacketClass() {
		// Replies to this request are built as SingleStepTransferCallResponsePacket.
		return SingleStepTransferCallResponsePacket.class;
	}
}
