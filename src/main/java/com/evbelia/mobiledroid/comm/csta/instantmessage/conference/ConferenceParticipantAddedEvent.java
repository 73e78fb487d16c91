/*
 * Event announcing that a participant was added to a conference. The constructor reads the group
 * and conference ids from the content element and the participant's details from one nested
 * participant element. getConferenceId combines the two ids, and getParticipant returns the
 * participant built once at construction.
 */
package com.evbelia.mobiledroid.comm.csta.instantmessage.conference;

import com.evbelia.mobiledroid.comm.csta.CstaEventPacket;
import com.evbelia.mobiledroid.model.instantmessage.ConferenceId;
import com.evbelia.mobiledroid.model.instantmessage.ConferenceParticipant;
import com.evbelia.mobiledroid.utils.XmlUtils;

import org.w3c.dom.Element;

public class ConferenceParticipantAddedEvent extends CstaEventPacket
{
    private String groupId;
    private String conferenceId;

    private ConferenceParticipant participant;

    public ConferenceParticipantAddedEvent(Element contentElement)
    {
        super(contentElement);

        groupId = XmlUtils.getSingleElementText(contentElement, "groupId");
        conferenceId = XmlUtils.getSingleElementText(contentElement, "confId");
        // Participant fields sit inside the nested participant element, not directly under the
        // content element, so every read below uses participantElement.
        Element participantElement = XmlUtils.getSingleElement(contentElement, "participant");

        participant = new ConferenceParticipant();
        participant.setId(XmlUtils.getSingleElementText(participantElement, "id"));
        participant.setContactId(XmlUtils.getSingleElementText(participantElement, "userId"));
        participant.setContactName(XmlUtils.getSingleElementText(participantElement, "name"));
        participant.setContactNumber(XmlUtils.getSingleElementText(participantElement, "number"));
        // Boolean.parseBoolean gives true only for the text true in any letter case; any other
        // text, and null, give false.
        participant.setMute(Boolean.parseBoolean(XmlUtils.getSingleElementText(participantElement, "mute")));
    }

    /**
     * Builds a fresh ConferenceId on every call, so two calls return distinct objects holding the
     * same group and conference ids.
     */
    public ConferenceId getConferenceId()
    {
        ConferenceId conferenceId = new ConferenceId();
        conferenceId.setConferenceId(this.conferenceId);
        conferenceId.setGroupId(this.groupId);

        return conferenceId;
    }

    public ConferenceParticipant getParticipant()
    {
        return participant;
    }
}
