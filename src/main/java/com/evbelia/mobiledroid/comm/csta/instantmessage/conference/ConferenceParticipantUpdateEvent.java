/*
 * Event reporting a changed participant, parsed the same way as the added event. Group and
 * conference ids come from the content element, and the participant's id, contact id, name, number
 * and mute flag come from its nested participant element. Both getters return values fixed at
 * construction, except that getConferenceId builds a new object each time.
 */
package com.evbelia.mobiledroid.comm.csta.instantmessage.conference;

import com.evbelia.mobiledroid.comm.csta.CstaEventPacket;
import com.evbelia.mobiledroid.model.instantmessage.ConferenceId;
import com.evbelia.mobiledroid.model.instantmessage.ConferenceParticipant;
import com.evbelia.mobiledroid.utils.XmlUtils;

import org.w3c.dom.Element;

public class ConferenceParticipantUpdateEvent extends CstaEventPacket
{
    private String groupId;
    private String conferenceId;

    private ConferenceParticipant participant;

    public ConferenceParticipantUpdateEvent(Element contentElement)
    {
        super(contentElement);

        groupId = XmlUtils.getSingleElementText(contentElement, "groupId");
        conferenceId = XmlUtils.getSingleElementText(contentElement, "confId");
        // All participant fields are read from this nested element rather than from the content
        // element.
        Element participantElement = XmlUtils.getSingleElement(contentElement, "participant");

        participant = new ConferenceParticipant();
        participant.setId(XmlUtils.getSingleElementText(participantElement, "id"));
        participant.setContactId(XmlUtils.getSingleElementText(participantElement, "userId"));
        participant.setContactName(XmlUtils.getSingleElementText(participantElement, "name"));
        participant.setContactNumber(XmlUtils.getSingleElementText(participantElement, "number"));
        // Mute is true only for the text true in any letter case; any other value, including null,
        // reads as false.
        participant.setMute(Boolean.parseBoolean(XmlUtils.getSingleElementText(participantElement, "mute")));
    }

    /**
     * A fresh ConferenceId per call, so callers comparing by identity will see different objects.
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
