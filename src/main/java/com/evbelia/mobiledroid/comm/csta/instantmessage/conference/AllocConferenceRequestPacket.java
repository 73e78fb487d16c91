/*
 * Request that asks for a conference to be allocated for one group. It writes a single groupId
 * element under the conference-alloc qualified name and is paired with
 * AllocConferenceResponsePacket for the reply.
 */
package com.evbelia.mobiledroid.comm.csta.instantmessage.conference;

import com.evbelia.mobiledroid.comm.csta.CstaRequestPacket;
import com.evbelia.mobiledroid.comm.csta.CstaSchema;

import org.xmlpull.v1.XmlSerializer;

public class AllocConferenceRequestPacket extends CstaRequestPacket
{
    private String groupId;

    public AllocConferenceRequestPacket(String groupId)
    {
        super(CstaSchema.CONFERENCE_ALLOC_REQUEST_QNAME);
        this.groupId = groupId;
    }

    @Override
    public void writeContent(XmlSerializer serializer) throws Exception
    {
        writeElement(serializer, "", "groupId", groupId);
    }

    /**
     * The paired response type is the one whose constructor takes the reply's content element.
     */
    @Override
    public Class<?> getResponsePacketClass()
    {
        return AllocConferenceResponsePacket.class;
    }
}
