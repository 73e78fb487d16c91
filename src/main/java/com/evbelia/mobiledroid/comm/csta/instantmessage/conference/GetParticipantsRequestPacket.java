/*
 * Request for a conference's participant list. It writes groupId and then confId and is paired
 * with GetParticipantsResponsePacket.
 */
package com.evbelia.mobiledroid.comm.csta.instantmessage.conference;

import com.evbelia.mobiledroid.comm.csta.CstaRequestPacket;
import com.evbelia.mobiledroid.comm.csta.CstaSchema;

import org.xmlpull.v1.XmlSerializer;

public class GetParticipantsRequestPacket extends CstaRequestPacket
{
    private String groupId;
    private String conferenceId;

    public GetParticipantsRequestPacket(String groupId, String conferenceId)
    {
        super(CstaSchema.CONFERENCE_GET_PARTICIPANTS_REQUEST_QNAME);
        this.groupId = groupId;
        this.conferenceId = conferenceId;
    }

    @Override
    public void writeContent(XmlSerializer serializer) throws Exception
    {
        writeElement(serializer, "", "groupId", groupId);
        writeElement(serializer, "", "confId", conferenceId);
    }

    /**
     * The paired reply type reads no fields itself, so it yields nothing beyond what the base
     * response class keeps.
     */
    @Override
    public Class<?> getResponsePacketClass()
    {
        return GetParticipantsResponsePacket.class;
    }
}
