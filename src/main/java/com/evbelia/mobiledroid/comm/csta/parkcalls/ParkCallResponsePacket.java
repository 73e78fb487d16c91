/*
 * Wraps the server's reply to a park request; all parsing is left to CstaResponsePacket.
 */
package com.evbelia.mobiledroid.comm.csta.parkcalls;

import com.evbelia.mobiledroid.comm.csta.CstaResponsePacket;

import org.w3c.dom.Element;

public class ParkCallResponsePacket extends CstaResponsePacket
{
    public ParkCallResponsePacket( Element xml )
    {
        super( xml );
    }
}
