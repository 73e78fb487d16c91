/*
 * Wraps the server's reply to a voice mail send request, and CstaResponsePacket does all the
 * parsing.
 */
package com.evbelia.mobiledroid.comm.csta.voicemail;

import com.evbelia.mobiledroid.comm.csta.CstaResponsePacket;

import org.w3c.dom.Element;

public class VmSendResponsePacket extends CstaResponsePacket
{
    public VmSendResponsePacket(Element element)
    {
        super(element);
    }
}
