package com.evbelia.mobiledroid.comm.csta.callgroup;

import com.evbelia.mobiledroid.comm.csta.CstaRequestPacket;
import com.evbelia.mobiledroid.comm.csta.CstaSchema;
import com.evbelia.mobiledroid.utils.UserSettings;

import org.xmlpull.v1.XmlSerializer;

/**
 * Request packet should be:<br>
 * <code>
 * <GenericRequest>
 * <messageId>e3m2r-4</messageId>
 * <method>agt_get_state</method>
 * <param>
 * <device>1001</device>
 * </param>
 * </GenericRequest>
 * </code><br>
 *
 * Excepted result format is:<br>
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
public class AgentStateRequestPacket extends CstaRequestPacket {

	/**
	 * This request has no fields. The device is read only when the request is written.
	 */
	public AgentStateRequestPacket() {
		super(CstaSchema.AGENT_STATE_REQUEST_QNAME);
	}

	@Override
	public void writeContent(XmlSerializer serializer) throws Exception {
		// The extension is fetched at write time, not at construction. A request built earlier
		// therefore sends the session user current at sending time.
		UserSettings u = UserSettings.getInstance();

		serializer.startTag("", "device");

		//Getting the current user extension number.
		String deviceId = u.getSessionUser().getExtensionNumber();

		serializer.text(deviceId);
		serializer.endTag("", "device");
	}

	@Override
	public Class<?> getResponsePacketClass() {
		// Both the reply and AgentLoginChangeEventPacket are parsed by AgentStateResponsePacket.
		return AgentStateResponsePacket.class;
	}
}
