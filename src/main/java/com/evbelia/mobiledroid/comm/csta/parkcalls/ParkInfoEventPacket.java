/*
 * Extracts the park identifier from a park information event, reading it from the parkID element
 * with an uppercase D; parkId stays null when that element is absent.
 */
package com.evbelia.mobiledroid.comm.csta.parkcalls;

import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.utils.XmlUtils;

import org.w3c.dom.Element;

/**
 * Park call information event.
 */
public class ParkInfoEventPacket extends CstaPacket
{
    private String parkId;

    public ParkInfoEventPacket( Element xml )
    {
        super( xml );
        if( XmlUtils.getSingleElement( xml, "parkID" ) != null )
            this.parkId = XmlUtils.getSingleElementText( xml, "parkID" );
    }

    public String getParkId()
    {
        return parkId;
    }
}
