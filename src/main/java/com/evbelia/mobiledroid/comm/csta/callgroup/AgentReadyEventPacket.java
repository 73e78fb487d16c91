package com.evbelia.mobiledroid.comm.csta.callgroup;

import com.evbelia.mobiledroid.comm.csta.CstaPacket;

import org.w3c.dom.Element;

/**
 * parse the following xml document:
 * 
 *	<csta:AgentReady>
 *    <roleId>7</roleId> 
 *  </csta:AgentReady>
 */
public class AgentReadyEventPacket extends CstaPacket {

	/**
	 * The roleId element is not read. The packet only marks the event.
	 */
	public AgentReadyEventPacket(Element dom) {
		super(dom);
	}
	
}
