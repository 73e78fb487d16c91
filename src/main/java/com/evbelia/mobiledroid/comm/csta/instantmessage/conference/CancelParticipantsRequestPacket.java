/*
 * Request that removes one participant from a group's conference. It writes groupId and then
 * participId, in that order, and is paired with CancelParticipantResponsePacket.
 */
package com.evbelia.mobiledroid.comm.csta.instantmessage.conference;

import com.evbelia.mobiledroid.comm.csta.CstaRequestPacket;
import com.evbelia.mobiledroid.comm.csta.CstaSchema;

import org.xmlpull.v1.XmlSerializer;

public class CancelParticipantsRequestPacket extends CstaRequestPacket
{
    private String groupId;
    private String participantId;

    public CancelParticipantsRequestPacket(String groupId, String participantId)
    {
        super(CstaSchema.CONFERENCE_CANCEL_PARTICIPANT_REQUEST_QNAME);
        this.groupId = groupId;
        this.participantId = participantId;
    }

    @Override
    public void writeContent(XmlSerializer serializer) throws Exception
    {
        writeElement(serializer, "", "groupId", groupId);
        // The element name on the wire is participId, which differs from the field name
        // participantId.
        writeElement(serializer, "", "participId", participantId);
    }

    @Override
    public Class<?> getResponsePacketClass()
    {
        return CancelParticipantResponsePacket.class;
    }
}
