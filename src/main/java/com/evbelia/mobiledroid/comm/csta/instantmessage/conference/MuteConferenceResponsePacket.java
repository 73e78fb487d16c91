/*
 * Reply to a mute request that reads no fields of its own and hands its content element to the
 * base class.
 */
package com.evbelia.mobiledroid.comm.csta.instantmessage.conference;

import com.evbelia.mobiledroid.comm.csta.CstaResponsePacket;

import org.w3c.dom.Element;

public class MuteConferenceResponsePacket extends CstaResponsePacket
{
    public MuteConferenceResponsePacket(Element contentElement)
    {
        super(contentElement);
    }
}
