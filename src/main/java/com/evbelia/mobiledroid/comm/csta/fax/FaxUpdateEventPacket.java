/*
 * Parses a fax update event that carries a fax session identifier and a read flag, both taken from
 * child-element text, for callers to query after construction.
 */
package com.evbelia.mobiledroid.comm.csta.fax;

import com.evbelia.mobiledroid.comm.csta.CstaEventPacket;
import com.evbelia.mobiledroid.utils.XmlUtils;

import org.w3c.dom.Element;

public class FaxUpdateEventPacket extends CstaEventPacket
{
    private String faxSessionId;
    private String read;


    public FaxUpdateEventPacket(Element element)
    {
        super(element);

        faxSessionId = XmlUtils.getSingleElementText(element, "faxSessionID");
        read = XmlUtils.getSingleElementText(element, "read");
    }


    public String getFaxSessionId()
    {
        return faxSessionId;
    }


    /**
     * Only the exact lowercase text "true" counts as read, so "TRUE", "1" or any other text gives
     * false.
     */
    public boolean isRead()
    {
        if (read.equals("true"))
            return true;

        return false;
    }
}
