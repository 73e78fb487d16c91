package com.evbelia.mobiledroid.comm.csta.callgroup;

import com.evbelia.mobiledroid.comm.csta.CstaPacket;

import org.w3c.dom.Element;

/**
 * parse the following xml document:
 * 
 *	<csta:AgentLoggedOff>
 *		<callLoadBalIndicator>false</callLoadBalIndicator>
 *		<agentId>7</agentId>
 *		<autologoff>1</autologoff>
 *  </csta:AgentLoggedOff>
 */
public class AgentLoggedOffEventPacket extends CstaPacket {

	/**
	 * None of the child elements are read. The packet only marks the event.
	 */
	public AgentLoggedOffEventPacket(Element dom) {
		super(dom);
	}
	
}
