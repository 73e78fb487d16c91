/*
 * Reply to an IM group update that reads no fields of its own and hands its content element to the
 * base response class.
 */
package com.evbelia.mobiledroid.comm.csta.instantmessage;

import com.evbelia.mobiledroid.comm.csta.CstaResponsePacket;

import org.w3c.dom.Element;

public class UpdateIMGroupResponsePacket extends CstaResponsePacket
{

    public UpdateIMGroupResponsePacket(Element contentElement)
    {
        super(contentElement);
    }

}
