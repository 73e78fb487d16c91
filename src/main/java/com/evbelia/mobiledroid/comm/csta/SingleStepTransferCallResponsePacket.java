/*
 * Parses a single-step transfer response: after the base response parsing, it reads the
 * transferredCall element into a connection id, which the getter returns.
 */
package com.evbelia.mobiledroid.comm.csta;

import com.evbelia.mobiledroid.utils.XmlUtils;

import org.w3c.dom.Element;

public class SingleStepTransferCallResponsePacket extends CstaResponsePacket {
    
	private ConnectionId transferredConnectionId;
	
	public SingleStepTransferCallResponsePacket(Element dom) {
		super(dom);
		
		this.transferredConnectionId = ConnectionId.tryCreateConnectionId(
				XmlUtils.getSingleElement(dom, "transferredCall"));
	}
	
	public ConnectionId getTransferredConnectionId() {
		return transferredConnectionId;
	}
	
}
