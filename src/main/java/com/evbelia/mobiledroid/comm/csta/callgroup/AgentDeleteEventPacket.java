/*
 * Parses an agent-delete event, which carries only the role id, name and extension, and turns
 * these into an AgentRole.
 */
package com.evbelia.mobiledroid.comm.csta.callgroup;

import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.model.callgroup.AgentRole;
import com.evbelia.mobiledroid.utils.XmlUtils;

import org.w3c.dom.Element;

/**
 * parse the following xml document:
 * 
 *	<csta:AgentDelete>
 *		<roleId>2</roleId>
 *		<roleName>EnterpriseGroup</roleName>
 *		<roleExt>2100</roleExt>
 *	</csta:AgentDelete>
 */
public class AgentDeleteEventPacket extends CstaPacket{

	private String roleId;
	private String roleName;
	private String roleExtension;
	
	public AgentDeleteEventPacket(Element dom) {
		super(dom);
		roleId = XmlUtils.getSingleElementText(dom, "roleId");
		roleName = XmlUtils.getSingleElementText(dom, "roleName");
		roleExtension = XmlUtils.getSingleElementText(dom, "roleExt");
	}

	public AgentRole toAgentRole() {
		AgentRole agentRole = new AgentRole();
		agentRole.setRoleId(roleId);
		agentRole.setName(roleName);
		agentRole.setExtension(roleExtension);
		// The event carries no state fields, so a deleted role is always reported as logged off
		// and with login unavailable, whatever its earlier state.
		agentRole.setLoggedOn(false);
		agentRole.setLoginAvailable(false);
		return agentRole;
	}

}
