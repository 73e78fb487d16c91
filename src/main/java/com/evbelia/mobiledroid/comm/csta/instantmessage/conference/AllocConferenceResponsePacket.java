/*
 * Reads the reply to a conference allocation: the res result code plus the accessId and confId
 * values. toConference turns them into a Conference only when the result reports success.
 */
package com.evbelia.mobiledroid.comm.csta.instantmessage.conference;

import com.evbelia.mobiledroid.comm.csta.CstaResponsePacket;
import com.evbelia.mobiledroid.model.instantmessage.Conference;
import com.evbelia.mobiledroid.utils.XmlUtils;

import org.w3c.dom.Element;

public class AllocConferenceResponsePacket extends CstaResponsePacket
{
    private String result;

    private String accessId;
    private String conferenceId;

    public AllocConferenceResponsePacket(Element contentElement)
    {
        super(contentElement);

        result = XmlUtils.getSingleElementText(contentElement, "res");

        accessId = XmlUtils.getSingleElementText(contentElement, "accessId");
        conferenceId = XmlUtils.getSingleElementText(contentElement, "confId");
    }

    /**
     * Returns null for any result other than the exact, case-sensitive text Success, so both
     * Failure and success give null. Otherwise it returns a new Conference that carries both ids
     * read in the constructor.
     */
    public Conference toConference()
    {
        Conference conference = null;

        if (result.equals("Success"))
        {
            conference = new Conference();
            conference.setAccessId(accessId);
            conference.setConferenceId(conferenceId);
        }

        return conference;
    }
}
