package com.evbelia.mobiledroid.comm.csta.callgroup;

import com.evbelia.mobiledroid.comm.csta.CstaPacket;

import org.w3c.dom.Element;

/**
 * parse the following xml document:
 * 
 *	<csta:AgentNotReady>
 *    <roleId>7</roleId> 
 *  </csta:AgentNotReady>
 */
public class AgentNotReadyEventPacket extends CstaPacket {

	/**
	 * The roleId element is not read. The packet only marks the event.
	 */
	public AgentNotReadyEventPacket(Element dom) {
		super(dom);
	}
	
}
