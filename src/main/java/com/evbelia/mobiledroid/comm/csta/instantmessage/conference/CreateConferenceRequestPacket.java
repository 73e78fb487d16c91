/*
 * Request that creates a conference for a group. It writes groupId, confId and isAuto, in that
 * order, and is paired with CreateConferenceResponsePacket.
 */
package com.evbelia.mobiledroid.comm.csta.instantmessage.conference;

import com.evbelia.mobiledroid.comm.csta.CstaRequestPacket;
import com.evbelia.mobiledroid.comm.csta.CstaSchema;

import org.xmlpull.v1.XmlSerializer;

public class CreateConferenceRequestPacket extends CstaRequestPacket
{
    private String groupId;
    private String conferenceId;
    private boolean auto;

    public CreateConferenceRequestPacket(String groupId, String conferenceId, boolean auto)
    {
        super(CstaSchema.CONFERENCE_CREATE_REQUEST_QNAME);
        this.groupId = groupId;
        this.conferenceId = conferenceId;
        this.auto = auto;
    }

    @Override
    public void writeContent(XmlSerializer serializer) throws Exception
    {
        writeElement(serializer, "", "groupId", groupId);
        writeElement(serializer, "", "confId", conferenceId);
        // Boolean.toString writes the flag as the text true or false, so auto set to true goes out
        // as isAuto true.
        writeElement(serializer, "", "isAuto", Boolean.toString(auto));
    }

    /**
     * The reply is read by CreateConferenceResponsePacket, whose constructor takes the reply's
     * content element.
     */
    @Override
    public Class<?> getResponsePacketClass()
    {
        return CreateConferenceResponsePacket.class;
    }
}
