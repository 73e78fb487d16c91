/*
 * Request that mutes or unmutes one participant in a group's conference, naming the participant by
 * id and optionally muting the others too. It is paired with MuteConferenceResponsePacket, which
 * reads no fields from the reply.
 */
package com.evbelia.mobiledroid.comm.csta.instantmessage.conference;

import com.evbelia.mobiledroid.comm.csta.CstaRequestPacket;
import com.evbelia.mobiledroid.comm.csta.CstaSchema;

import org.xmlpull.v1.XmlSerializer;

public class MuttingConferenceRequestPacket extends CstaRequestPacket
{
    private String groupId;
    private String contactId;
    private boolean isMute;
    private boolean isMuteOthers;

    public MuttingConferenceRequestPacket(String groupId, String contactId, boolean isMute,
                                          boolean isMuteOthers)
    {
        super(CstaSchema.CONFERENCE_MUTE_REQUEST_QNAME);
        this.groupId = groupId;
        this.contactId = contactId;
        this.isMute = isMute;
        this.isMuteOthers = isMuteOthers;
    }

    @Override
    public void writeContent(XmlSerializer serializer) throws Exception
    {
        writeElement(serializer, "", "groupId", groupId);
        writeElement(serializer, "", "mute", Boolean.toString(isMute));
        // muteType is always ParticipantId, and the contactId value goes out under the id element
        // that follows.
        writeElement(serializer, "", "muteType", "ParticipantId");
        writeElement(serializer, "", "id", contactId);
        // Both flags go out as the text true or false; for example, isMute true with isMuteOthers
        // false writes mute true and muteOthers false.
        writeElement(serializer, "", "muteOthers", Boolean.toString(isMuteOthers));
    }

    @Override
    public Class<?> getResponsePacketClass()
    {
        return MuteConferenceResponsePacket.class;
    }
}
