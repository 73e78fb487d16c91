/*
 * Reply to a participant-list request that reads no fields of its own and hands its content
 * element to the base class.
 */
package com.evbelia.mobiledroid.comm.csta.instantmessage.conference;

import com.evbelia.mobiledroid.comm.csta.CstaResponsePacket;

import org.w3c.dom.Element;

public class GetParticipantsResponsePacket extends CstaResponsePacket
{
    public GetParticipantsResponsePacket(Element contentElement)
    {
        super(contentElement);
    }
}
