package com.evbelia.mobiledroid.comm.csta.callgroup;

import org.w3c.dom.Element;

/**
 * parse the following xml document:
 * 
 * 	<agentRoles>
 *		<agentStateEntry>
 *			<roleId>2</roleId>
 *			<roleName>EnterpriseGroup</roleName>
 *			<roleExt>2100</roleExt>
 *			<ansaMode>false</ansaMode>
 *			<segTimerStateInd>true</segTimerStateInd>
 *			<stateInfo>AgentWorkState</stateInfo>
 *			<loggedOnState>true</loggedOnState>
 *			<notReadyState>false</notReadyState>
 *			<loginAvailable>true</loginAvailable>
 *			<calledDeviceId>
 *				<ext:device>3013</ext:device>
 *				<deviceIDType>notKnown</deviceIDType>
 *				<deviceIDStatus>false</deviceIDStatus>
 *			</calledDeviceId>
 *		</agentStateEntry>
 *		...
 * </agentRoles>
 */
public class AgentLoginChangeEventPacket extends AgentStateResponsePacket{

	/**
	 * The body has the same agentRoles layout as the agt_get_state reply, so parsing is inherited
	 * from AgentStateResponsePacket.
	 */
	public AgentLoginChangeEventPacket(Element dom) {
		super(dom);
	}

}
