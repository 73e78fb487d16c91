/*
 * Reads the channel identifier from a park-deleted event; channelId stays null when the event has
 * no channelId child element.
 */
package com.evbelia.mobiledroid.comm.csta.parkcalls;

import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.utils.XmlUtils;

import org.w3c.dom.Element;

public class ParkDeletedEventPacket extends CstaPacket
{
    private String channelId;
    public ParkDeletedEventPacket( Element xml )
    {
        super( xml );
        if( XmlUtils.getSingleElement( xml, "channelId" ) != null )
            this.channelId = XmlUtils.getSingleElementText( xml, "channelId" );
    }

    public String getChannelId()
    {
        return channelId;
    }
}
