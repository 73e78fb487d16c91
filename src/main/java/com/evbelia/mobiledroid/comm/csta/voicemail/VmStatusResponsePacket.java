/*
 * Wraps the server's reply to a read-status request, and CstaResponsePacket does all the parsing.
 */
package com.evbelia.mobiledroid.comm.csta.voicemail;

import com.evbelia.mobiledroid.comm.csta.CstaResponsePacket;

import org.w3c.dom.Element;

public class VmStatusResponsePacket extends CstaResponsePacket
{
    public VmStatusResponsePacket(Element element)
    {
        super(element);
    }
}
