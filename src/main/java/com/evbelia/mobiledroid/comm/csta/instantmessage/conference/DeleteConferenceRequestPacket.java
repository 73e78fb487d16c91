/*
 * Request that deletes a group's conference. It writes groupId and then confId and is paired with
 * DeleteConferenceResponsePacket.
 */
package com.evbelia.mobiledroid.comm.csta.instantmessage.conference;

import com.evbelia.mobiledroid.comm.csta.CstaRequestPacket;
import com.evbelia.mobiledroid.comm.csta.CstaSchema;

import org.xmlpull.v1.XmlSerializer;

public class DeleteConferenceRequestPacket extends CstaRequestPacket
{
    private String groupId;
    private String conferenceId;

    public DeleteConferenceRequestPacket(String groupId, String conferenceId)
    {
        super(CstaSchema.CONFERENCE_DELETE_REQUEST_QNAME);
        this.groupId = groupId;
        this.conferenceId = conferenceId;
    }

    @Override
    public void writeContent(XmlSerializer serializer) throws Exception
    {
        writeElement(serializer, "", "groupId", groupId);
        // The conference id goes out under the shortened element name confId, as in the other
        // conference requests.
        writeElement(serializer, "", "confId", conferenceId);
    }

    @Override
    public Class<?> getResponsePacketClass()
    {
        return DeleteConferenceResponsePacket.class;
    }
}
