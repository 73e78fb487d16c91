/*
 * Event reporting a change to a group's conference, read as group, access, owner and conference
 * ids. Access and owner ids come back as plain strings, while the group and conference ids are
 * combined into a ConferenceId.
 */
package com.evbelia.mobiledroid.comm.csta.instantmessage.conference;

import com.evbelia.mobiledroid.comm.csta.CstaEventPacket;
import com.evbelia.mobiledroid.model.instantmessage.ConferenceId;
import com.evbelia.mobiledroid.utils.XmlUtils;

import org.w3c.dom.Element;

public class ConferenceUpdateEvent extends CstaEventPacket
{
    private String groupId;
    private String accessId;
    private String ownerId;
    private String conferenceId;

    public ConferenceUpdateEvent(Element contentElement)
    {
        super(contentElement);

        groupId = XmlUtils.getSingleElementText(contentElement, "groupId");
        accessId = XmlUtils.getSingleElementText(contentElement, "accessId");
        ownerId = XmlUtils.getSingleElementText(contentElement, "ownerId");
        conferenceId = XmlUtils.getSingleElementText(contentElement, "confId");
    }

    public String getAccessId()
    {
        return accessId;
    }

    public String getOwnerId()
    {
        return ownerId;
    }

    /**
     * Returns a new ConferenceId on each call; accessId and ownerId are not part of it.
     */
    public ConferenceId getConferenceId()
    {
        ConferenceId conferenceId = new ConferenceId();
        conferenceId.setConferenceId(this.conferenceId);
        conferenceId.setGroupId(this.groupId);

        return conferenceId;
    }
}
