/*
 * Request that joins a group's conference. It writes groupId, confId and playScript, then a
 * phoneNumbers element holding one number element per list entry in list order, and is paired with
 * JoinConferenceResponsePacket.
 */
package com.evbelia.mobiledroid.comm.csta.instantmessage.conference;

import com.evbelia.mobiledroid.comm.csta.CstaRequestPacket;
import com.evbelia.mobiledroid.comm.csta.CstaSchema;

import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class JoinConferenceRequestPacket extends CstaRequestPacket
{
    private String groupId;
    private String conferenceId;
    private boolean playScript;
    /**
     * The list is kept as given, so changes the caller makes before writeContent runs show up in
     * the written request.
     */
    private List<String> phoneNumbers;

    public JoinConferenceRequestPacket(String groupId, String conferenceId, boolean playScript,
                                       List<String> phoneNumbers)
    {
        super(CstaSchema.CONFERENCE_JOIN_REQUEST_QNAME);
        this.groupId = groupId;
        this.conferenceId = conferenceId;
        this.playScript = playScript;
        this.phoneNumbers = phoneNumbers;
    }

    @Override
    public void writeContent(XmlSerializer serializer) throws Exception
    {
        writeElement(serializer, "", "groupId", groupId);
        writeElement(serializer, "", "confId", conferenceId);
        writeElement(serializer, "", "playScript", Boolean.toString(playScript));
        // startTag and endTag must pair around the loop; an empty list still writes an empty
        // phoneNumbers element.
        serializer.startTag("", "phoneNumbers");
        // The list is iterated directly, so it must be non-null; for example, two numbers yield
        // two number children in the same order.
        for (String phoneNumber : phoneNumbers)
        {
            writeElement(serializer, "", "number", phoneNumber);
        }
        serializer.endTag("", "phoneNumbers");
    }

    @Override
    public Class<?> getResponsePacketClass()
    {
        return JoinConferenceResponsePacket.class;
    }
}
