package com.evbelia.mobiledroid.comm.csta.login;

import com.evbelia.mobiledroid.comm.csta.CstaPacket;

import org.w3c.dom.Element;

/**
 * The Logout Event Packet provides Java representation for the CSTA logout event packet.
 */
public class LogoutEventPacket extends CstaPacket
{
    private String mode;

    public LogoutEventPacket( Element xml )
    {
        super( xml );
        // DOM getAttribute returns an empty string, not null, when the event has no mode
        // attribute.
        this.mode = xml.getAttribute( "mode" );
    }

    public String getMode()
    {
        return mode;
    }
}
