/*
 * Wraps a reconnect event element and reads nothing beyond what the base class takes.
 */
package com.evbelia.mobiledroid.comm.csta;

import org.w3c.dom.Element;

public class ReconnectEventPacket extends CstaPacket
{
    public ReconnectEventPacket(Element e)
    {
        super(e);
    }
}
