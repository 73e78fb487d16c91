package com.evbelia.mobiledroid.comm.csta.callgroup;

import com.evbelia.mobiledroid.comm.csta.CstaPacket;

import org.w3c.dom.Element;

/**
 * parse the following xml document:
 * 
 *	<csta:AgentBusy>
 *    <roleId>7</roleId> 
 *  </csta:AgentBusy>
 */
public class AgentBusyEventPacket extends CstaPacket {

	/**
	 * The roleId element is not read. This packet only marks that the event arrived.
	 */
	public AgentBusyEventPacket(Element dom) {
		super(dom);
	}
	
}
