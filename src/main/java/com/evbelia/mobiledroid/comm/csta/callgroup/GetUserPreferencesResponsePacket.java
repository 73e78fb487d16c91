package com.evbelia.mobiledroid.comm.csta.callgroup;

import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.model.UserProfile;
import com.evbelia.mobiledroid.utils.XmlUtils;

import org.w3c.dom.Element;

/**
 * The following xml document is sent as the response for <code>GetUserPreferencesRequestPacket</code>
 * containing information about the user's preferences, we're basically interested in
 * busyAgent and notAvailAgent 
 * <code>
 * <methodResponse>
 * 	<messageId>25</messageId>
 *  	<param>
 *  		...
 *  		<busyAgent>false</busyAgent>
 *  		<notAvailAgent>true</notAvailAgent>
 *  		...
 *  	</param>
 * </methodResponse>
 * </code>
 * 
 */
public class GetUserPreferencesResponsePacket extends CstaPacket{

	private String busyAgent;
	private String notAvailableAgent;

	/**
	 * Only busyAgent and notAvailAgent are kept from the preferences reply.
	 */
	public GetUserPreferencesResponsePacket(Element dom) {
		super(dom);
		busyAgent = XmlUtils.getSingleElementText(dom, "busyAgent");
		notAvailableAgent = XmlUtils.getSingleElementText(dom, "notAvailAgent");
	}

	/**
	 * Uses the information from the XML document to build a UserProfile object
	 *
	 * @return a UserProfile object containing the values from the server
	 */
	public UserProfile toUserProfile() {
		UserProfile up = new UserProfile();
		// Only the exact lowercase text "true" sets each flag. A new UserProfile is returned on
		// each call.
		up.setBusyAgent(busyAgent.equals("true"));
		up.setNotAvailableAgent(notAvailableAgent.equals("true"));
		return up;
	}
}
