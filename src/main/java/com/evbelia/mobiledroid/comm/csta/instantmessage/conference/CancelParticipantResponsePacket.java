/*
 * Reply to a participant cancel request, reduced to whether its res text reads Success.
 */
package com.evbelia.mobiledroid.comm.csta.instantmessage.conference;

import com.evbelia.mobiledroid.comm.csta.CstaResponsePacket;
import com.evbelia.mobiledroid.utils.XmlUtils;

import org.w3c.dom.Element;

public class CancelParticipantResponsePacket extends CstaResponsePacket
{
    private String result;

    public CancelParticipantResponsePacket(Element contentElement)
    {
        super(contentElement);

        result = XmlUtils.getSingleElementText(contentElement, "res");
    }

    /**
     * Case-sensitive match: only Success counts, so SUCCESS or success yield false.
     */
    public boolean isSuccess()
    {
        return result.equals("Success");
    }
}
