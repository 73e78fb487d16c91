package com.evbelia.mobiledroid.comm.csta.callgroup;

import com.evbelia.mobiledroid.comm.csta.CstaRequestPacket;
import com.evbelia.mobiledroid.comm.csta.CstaSchema;

/**
 * The following xml document is sent as the <code>GetUserPreferencesRequestPacket</code>:
 * <code>
 * <GenericRequest>
 * 	<messageId>25</messageId>
 * 	<method>user_get_preference</method>
 * 	<param/>
 * </GenericRequest>
 * </code>
 * 
 */
public class GetUserPreferencesRequestPacket extends CstaRequestPacket {

	/**
	 * Sends no parameters. The reply is parsed as GetUserPreferencesResponsePacket.
	 */
	public GetUserPreferencesRequestPacket(){
		super(CstaSchema.GET_USER_PREFERENCES_REQUEST_QNAME);
	}

	@Override
	public Class<?> getResponsePacketClass() {
		return GetUserPreferencesResponsePacket.class;
	}
}
