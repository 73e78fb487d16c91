package com.evbelia.mobiledroid.comm.csta.callgroup;

import com.evbelia.mobiledroid.comm.csta.CstaPacket;

import org.w3c.dom.Element;

/**
 * parse the following xml document:
 * 
 *	<csta:AgentWorkingAfterCall>
 *    <roleId>7</roleId> 
 *  </csta:AgentWorkingAfterCall>
 */
public class AgentWorkingAfterCallEventPacket extends CstaPacket {

	/**
	 * The roleId element is not read. The packet only marks the event.
	 */
	public AgentWorkingAfterCallEventPacket(Element dom) {
		super(dom);
	}
	
}
