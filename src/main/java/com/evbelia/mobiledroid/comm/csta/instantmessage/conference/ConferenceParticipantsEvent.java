/*
 * Event carrying a conference's full participant list. The constructor reads the group and
 * conference ids, then walks the participants element and turns each element child into a
 * ConferenceParticipant stored in participants. getParticipants returns that same list object, so
 * a caller that changes it changes the event's state.
 */
package com.evbelia.mobiledroid.comm.csta.instantmessage.conference;

import com.evbelia.mobiledroid.comm.csta.CstaEventPacket;
import com.evbelia.mobiledroid.model.instantmessage.ConferenceId;
import com.evbelia.mobiledroid.model.instantmessage.ConferenceParticipant;
import com.evbelia.mobiledroid.utils.XmlUtils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ConferenceParticipantsEvent extends CstaEventPacket
{
    /**
     * Filled only in the constructor and never reassigned, so getParticipants returns a list and
     * never null, even when the event lists no participants.
     */
    private List<ConferenceParticipant> participants = new ArrayList<ConferenceParticipant>();

    private String groupId;
    private String conferenceId;

    public ConferenceParticipantsEvent(Element contentElement)
    {
        super(contentElement);

        groupId = XmlUtils.getSingleElementText(contentElement, "groupId");
        conferenceId = XmlUtils.getSingleElementText(contentElement, "confId");

        // Each child element of the participants element becomes one participant, kept in document order.
        // An empty participants element yields an empty list.
        NodeList participantElements =
                XmlUtils.getSingleElement(contentElement, "participants").getChildNodes();
        // The length is read once; the loop only reads the node list and never alters it.
        int length = participantElements.getLength();
        for (int i = 0; i < length; i++)
        {
            // getChildNodes also returns text nodes, such as whitespace between participant
            // elements, and these would fail the Element cast below.
            if (!(participantElements.item(i) instanceof Element))
            {
                continue;
            }
            Element participantElement = (Element) participantElements.item(i);

            ConferenceParticipant participant = new ConferenceParticipant();
            participant.setId(XmlUtils.getSingleElementText(participantElement, "id"));
            participant.setContactId(XmlUtils.getSingleElementText(participantElement, "userId"));
            participant.setContactName(XmlUtils.getSingleElementText(participantElement, "name"));
            participant.setContactNumber(XmlUtils.getSingleElementText(participantElement, "number"));
            // Only the text true, in any letter case, sets mute; anything else, including null,
            // leaves it false.
            participant.setMute(Boolean.parseBoolean(XmlUtils.getSingleElementText(participantElement, "mute")));

            participants.add(participant);
        }
    }

    /**
     * Builds a new ConferenceId from the two ids on every call.
     */
    public ConferenceId getConferenceId()
    {
        ConferenceId conferenceId = new ConferenceId();
        conferenceId.setConferenceId(this.conferenceId);
        conferenceId.setGroupId(this.groupId);

        return conferenceId;
    }

    public List<ConferenceParticipant> getParticipants()
    {
        return participants;
    }
}
