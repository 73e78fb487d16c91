/*
 * Event announcing that a participant was removed from a conference. Unlike the added and update
 * events, it reads the participant id directly from the content element and leaves contact id,
 * name, number and mute unset on the participant it builds.
 */
package com.evbelia.mobiledroid.comm.csta.instantmessage.conference;

import com.evbelia.mobiledroid.comm.csta.CstaEventPacket;
import com.evbelia.mobiledroid.model.instantmessage.ConferenceId;
import com.evbelia.mobiledroid.model.instantmessage.ConferenceParticipant;
import com.evbelia.mobiledroid.utils.XmlUtils;

import org.w3c.dom.Element;

public class ConferenceParticipantRemovedEvent extends CstaEventPacket
{
    private String groupId;
    private String conferenceId;

    private ConferenceParticipant participant;

    public ConferenceParticipantRemovedEvent(Element contentElement)
    {
        super(contentElement);

        groupId = XmlUtils.getSingleElementText(contentElement, "groupId");
        conferenceId = XmlUtils.getSingleElementText(contentElement, "confId");

        participant = new ConferenceParticipant();
        // Unlike the added and update events, this participant also gets the conference id it was
        // removed from.
        participant.setConferenceId(conferenceId);
        // The id is read from the content element itself; there is no nested participant element
        // here.
        participant.setId(XmlUtils.getSingleElementText(contentElement, "id"));
    }

    /**
     * Returns a new ConferenceId on each call, built from the group and conference ids read in the
     * constructor.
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
