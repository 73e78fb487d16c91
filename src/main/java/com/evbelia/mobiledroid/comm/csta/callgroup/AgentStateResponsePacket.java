package com.evbelia.mobiledroid.comm.csta.callgroup;

import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.model.callgroup.AgentRole;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Expected response packet should be:<br>
 * methodResponse/param/agentRoles/agentStateEntry<br>
 * <code>
 * <methodResponse>
 * <messageId>e3m2r-4</messageId>
 * <param>
 * <agentRoles>
 * <agentStateEntry>
 *  <roleId>1234</roleId>
 *  <roleName>group_2</roleName>
 *  <roleExt>9999</roleExt>
 *  <anssMode>false</anssMode>
 *  <segTimerState>true</segTimerState>
 *  <loggedOnState>true</loggedOnState>
 *  <loginAvailable>true</loginAvailable>
 *  <calledDeviceID>
 *    <device>9999</device>
 *    <deviceIDType>dynamic</deviceIDType>
 *    <deviceIDStatus>true</deviceIDStatus>
 *  </calledDeviceID>
 * </agentStateEntry>
 * <agentStateEntry>
 *  <roleId>5678</roleId>
 *  <roleName>group_1</roleName>
 *  <roleExt>8888</roleExt>
 *  <anssMode>true</anssMode>
 *  <segTimerState>false</segTimerState>
 *  <loggedOnState>false</loggedOnState>
 *  <loginAvailable>false</loginAvailable>
 *  <calledDeviceID>
 *    <device>8888</device>
 *    <deviceIDType>operation</deviceIDType>
 *    <deviceIDStatus>false</deviceIDStatus>
 *  </calledDeviceID>
 * </agentStateEntry>
 * </agentRoles>
 * </param>
 * </methodResponse>
 * </code>
 */
public class AgentStateResponsePacket extends CstaPacket {

	private List<AgentStateEntry> items;

	public AgentStateResponsePacket(Element dom) {
		super(dom);
		// This searches all descendants, so entries are found under
		// methodResponse/param/agentRoles or directly under agentRoles, in document order. No
		// entries gives an empty list.
		NodeList list = dom.getElementsByTagName("agentStateEntry");
        int count = list.getLength();
        items = new ArrayList<AgentStateEntry>(count);
        
        for (int i = 0; i < count; i++) {
            Element element = (Element)list.item(i);
            AgentStateEntry entry = new AgentStateEntry(element);
            items.add(entry);
        }

	}

	/**
	 * Returns the parsed list itself, not a copy.
	 */
	public List<AgentStateEntry> getItems() {
		return items;
	}

	/**
	 * Builds a new list on each call, in the same order as getItems(), with a fresh AgentRole per
	 * entry.
	 */
	public List<AgentRole> getAgentRoles() {
		List<AgentRole> agentRoles = new ArrayList<AgentRole>();
		for (AgentStateEntry agentStateEntry : items) {
			agentRoles.add(agentStateEntry.toAgentRole());
		}
		return agentRoles;
	}
}
