package com.evbelia.mobiledroid.comm.csta.callgroup;

import com.evbelia.mobiledroid.model.callgroup.AgentState;
import com.evbelia.mobiledroid.utils.XmlUtils;

import org.w3c.dom.Element;

/**
 * CallGroupsMembersEntry is used by CallGroupMembersChangedEventPacket to transfer 
 * a call group's member info.
 * This class parses the following xml document:
 * <code>
 * <Agent>
 *   <userId>5016</userId>
 *   <loggedIn>true</loggedIn>
 * </Agent>
 * </code>
 * 
 */

public class CallGroupsMembersEntry {
	
	private String userId;
	private String loggedIn;
	
	/**
	 * Both userId and loggedIn are read as raw text.
	 */
	public CallGroupsMembersEntry(Element dom) {
		this.userId = XmlUtils.getSingleElement(dom, "userId").getTextContent();
		this.loggedIn = XmlUtils.getSingleElement(dom, "loggedIn").getTextContent();
	}

//	Logged In => logged on
//	Logged Off => logged off
	public AgentState getAgentState() {
		// parseBoolean ignores case, so "TRUE" means logged on. Any other text, including empty,
		// means logged off.
		return (Boolean.parseBoolean(loggedIn)) ? AgentState.LOGGED_ON : AgentState.LOGGED_OFF;
	}

	public String getUserId() {
		return userId;
	}

	
}
