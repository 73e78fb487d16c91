/*
 * Serializes an agent state change for the session user's extension. It writes the device, the
 * requested state, three empty placeholder elements, and then one group element per role. The
 * roles and the target state come from the constructor, but the extension is read from user
 * settings when writeContent runs, not when the packet is built.
 */
package com.evbelia.mobiledroid.comm.csta.callgroup;

import com.evbelia.mobiledroid.comm.csta.CstaRequestPacket;
import com.evbelia.mobiledroid.comm.csta.CstaSchema;
import com.evbelia.mobiledroid.model.callgroup.AgentRole;
import com.evbelia.mobiledroid.model.callgroup.AgentState;
import com.evbelia.mobiledroid.utils.UserSettings;

import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * <code>
 * <GenericRequest>
 * <messageId>e3m2r-4</messageId>
 * <method>agt_set_state</method>
 * <param>
 * <device>6025</device>
 * <requestedAgentState>loggedOn</requestedAgentState>
 * <agentID />
 * <password />
 * <physicalDevice />
 * <group>TestGroup</group>
 * </param>
 * </GenericRequest>
 * </code>
 */

public class SetAgentStateRequestPacket extends CstaRequestPacket {

	private List<AgentRole> roles;
	private AgentState agentState;

	public SetAgentStateRequestPacket(List<AgentRole> roles, AgentState agentState) {
		super(CstaSchema.SET_AGENT_STATE_REQUEST_QNAME);
		this.roles = roles;
		this.agentState = agentState;
	}

	@Override
	public void writeContent(XmlSerializer serializer) throws Exception {
		UserSettings u = UserSettings.getInstance();

		serializer.startTag("", "device");
		String deviceId = u.getSessionUser().getExtensionNumber();

		serializer.text(deviceId);
		serializer.endTag("", "device");

		serializer.startTag("", "requestedAgentState");
		// Any state other than LOGGED_ON, null included, is sent as loggedOff.
		if (agentState == AgentState.LOGGED_ON) {
			serializer.text("loggedOn");
		} else {
			serializer.text("loggedOff");
		}
		serializer.endTag("", "requestedAgentState");

		// agentID, password and physicalDevice are written as empty elements, matching the message
		// layout above.
		serializer.startTag("", "agentID");
		serializer.endTag("", "agentID");

		serializer.startTag("", "password");
		serializer.endTag("", "password");

		serializer.startTag("", "physicalDevice");
		serializer.endTag("", "physicalDevice");

		// Only role names are sent, and an empty list produces no group elements. The reply then
		// reports success separately for each group.
		for (AgentRole agentRole: roles) {
			serializer.startTag("", "group");
			serializer.text(agentRole.getName());
			serializer.endTag("", "group");
		}
	}

	@Override
	public Class<?> getResponsePacketClass() {
		return SetAgentStateResponsePacket.class;
	}
}
