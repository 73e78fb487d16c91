/*
 * Reply to a clear-connection request; it has no fields of its own.
 */
package com.evbelia.mobiledroid.comm.csta;

import org.w3c.dom.Element;

public class ClearConnectionResponsePacket extends CstaResponsePacket
{
    public ClearConnectionResponsePacket(Element element)
    {
        super(element);
    }
}
