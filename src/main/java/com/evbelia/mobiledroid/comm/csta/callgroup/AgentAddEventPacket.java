/*
 * Parses an agent-add event and keeps five of its child texts as strings. toAgentRole converts
 * them into an AgentRole on demand. Other children, such as the called device, are not read.
 */
package com.evbelia.mobiledroid.comm.csta.callgroup;

import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.model.callgroup.AgentRole;
import com.evbelia.mobiledroid.utils.XmlUtils;

import org.w3c.dom.Element;

/**
 * parse the following xml document:
 * 
 * 	<csta:AgentAdd>
 *		<roleId>7</roleId>
 *		<roleName>EnterpriseGroup</roleName>
 *		<roleExt>2100</roleExt>
 *		<ansaMode>false</ansaMode>
 *		<segTimerStateInd>true</segTimerStateInd>
 *		<stateInfo>AgentWorkState</stateInfo>
 *		<loggedOnState>true</loggedOnState>
 *		<notReadyState>false</notReadyState>
 *		<loginAvailable>true</loginAvailable>
 *		<calledDeviceId>
 *			<ext:device>3013</ext:device>
 *			<deviceIDType>notKnown</deviceIDType>
 *			<deviceIDStatus>false</deviceIDStatus>
 *		</calledDeviceId>
 *	</csta:AgentAdd>
 */
public class AgentAddEventPacket  extends CstaPacket{

	private String roleId;
	private String roleName;
	private String roleExtension;
	private String loggedOnState;
	private String loginAvailable;
	
	public AgentAddEventPacket(Element dom) {
		super(dom);
		// Values are stored as raw text and are only interpreted in toAgentRole.
		roleId = XmlUtils.getSingleElementText(dom, "roleId");
		roleName = XmlUtils.getSingleElementText(dom, "roleName");
		roleExtension = XmlUtils.getSingleElementText(dom, "roleExt");
		loggedOnState = XmlUtils.getSingleElementText(dom, "loggedOnState");
		loginAvailable = XmlUtils.getSingleElementText(dom, "loginAvailable");
	}

	/**
	 * Builds a new AgentRole on every call. Each of the two flags is true only when its text is
	 * exactly "true", so "True" or "1" map to false.
	 */
	public AgentRole toAgentRole() {
		AgentRole agentRole = new AgentRole();
		agentRole.setRoleId(roleId);
		agentRole.setName(roleName);
		agentRole.setExtension(roleExtension);
		agentRole.setLoggedOn(loggedOnState.equals("true"));
		agentRole.setLoginAvailable(loginAvailable.equals("true"));
		return agentRole;
	}
}
