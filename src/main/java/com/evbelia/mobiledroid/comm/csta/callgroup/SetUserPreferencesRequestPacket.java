/*
 * Builds the request that sends a user profile's busy-agent and not-available-agent flags to the
 * server as XML, and names SetUserPreferencesResponsePacket as the reply type.
 */
package com.evbelia.mobiledroid.comm.csta.callgroup;

import com.evbelia.mobiledroid.comm.csta.CstaRequestPacket;
import com.evbelia.mobiledroid.comm.csta.CstaSchema;
import com.evbelia.mobiledroid.model.UserProfile;

import org.xmlpull.v1.XmlSerializer;

public class SetUserPreferencesRequestPacket extends CstaRequestPacket
{
    private UserProfile userProfile;

    public SetUserPreferencesRequestPacket(UserProfile userProfile)
    {
        super(CstaSchema.SET_USER_PREFERENCES_REQUEST_QNAME);
        this.userProfile = userProfile;
    }

    @Override
    public void writeContent(XmlSerializer xmlSerializer) throws Exception {
        // Each flag becomes its own element in the empty namespace, holding the text true or
        // false. userProfile must be non-null by the time this runs.
        xmlSerializer.startTag("", "busyAgent");
            xmlSerializer.text(Boolean.toString(userProfile.isBusyAgent()));
        xmlSerializer.endTag("", "busyAgent");

        xmlSerializer.startTag("", "notAvailAgent");
            xmlSerializer.text(Boolean.toString(userProfile.isNotAvailableAgent()));
        xmlSerializer.endTag("", "notAvailAgent");
    }


    @Override
    public Class<?> getResponsePacketClass()
    {
        return SetUserPreferencesResponsePacket.class;
    }
}
