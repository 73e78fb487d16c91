/*
 * Holds one agentStateEntry as raw text, as collected by the agent state response, and converts it
 * into an AgentRole.
 */
package com.evbelia.mobiledroid.comm.csta.callgroup;

import com.evbelia.mobiledroid.model.callgroup.AgentRole;
import com.evbelia.mobiledroid.utils.XmlUtils;

import org.w3c.dom.Element;

public class AgentStateEntry {
	
	private String roleId;
	private String roleName;
	private String roleExtension;
	private String loggedOnState;
	private String loginAvailable;

    public AgentStateEntry(Element dom){
		roleId = XmlUtils.getSingleElementText(dom, "roleId");
		roleName = XmlUtils.getSingleElementText(dom, "roleName");
		roleExtension = XmlUtils.getSingleElementText(dom, "roleExt");
		loggedOnState = XmlUtils.getSingleElementText(dom, "loggedOnState");
		loginAvailable = XmlUtils.getSingleElementText(dom, "loginAvailable");
    }
    
    /**
     * Returns a new AgentRole on each call. The logged-on and login-available flags are set only
     * when their text equals "true" exactly.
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
