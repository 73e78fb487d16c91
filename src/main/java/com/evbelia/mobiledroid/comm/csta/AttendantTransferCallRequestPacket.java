/*
 * Builds a CSTA attendant transfer request that joins a held call and an active call. Each
 * ConnectionId is written inside its own wrapper tag in the ECMA-323 ed4 namespace.
 */
package com.evbelia.mobiledroid.comm.csta;

import org.xmlpull.v1.XmlSerializer;

public class AttendantTransferCallRequestPacket extends CstaPacket
{
	private ConnectionId heldCall;
	private ConnectionId activeCall;

	public AttendantTransferCallRequestPacket(ConnectionId heldCall, ConnectionId activeCall)
	{
		super(CstaSchema.ATTENDANT_TRANSFER_CALL_QNAME);

		this.heldCall = heldCall;
		this.activeCall = activeCall;
	}

	@Override
	public void writeContent(XmlSerializer serializer)
			throws Exception
	{
		// The held call is written first and the active call second. Each ConnectionId writes only
		// its inner content, and this method supplies the wrapper tags.
		serializer.startTag("http://www.ecma-international.org/standards/ecma-323/csta/ed4", "heldCall");
		heldCall.writeContent(serializer);
		serializer.endTag("http://www.ecma-international.org/standards/ecma-323/csta/ed4", "heldCall");

		serializer.startTag("http://www.ecma-international.org/standards/ecma-323/csta/ed4", "activeCall");
		activeCall.writeContent(serializer);
		serializer.endTag("http://www.ecma-international.org/standards/ecma-323/csta/ed4", "activeCall");
	}
}
