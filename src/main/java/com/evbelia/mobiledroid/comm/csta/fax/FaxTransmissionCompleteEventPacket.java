/*
 * Reads a fax-transmission-complete event from a DOM element once, in the constructor, and exposes
 * the values through read-only getters. The base CstaEventPacket is built from the same element
 * first. Four fields then come from child-element text and one from the "box" attribute.
 */
package com.evbelia.mobiledroid.comm.csta.fax;

import com.evbelia.mobiledroid.comm.csta.CstaEventPacket;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.XmlUtils;

import org.w3c.dom.Element;

public class FaxTransmissionCompleteEventPacket extends CstaEventPacket
{
    private String faxSessionId;
    private String systemId;
    private String status;
    private String faxCause;
    private String folderType;


    public FaxTransmissionCompleteEventPacket(Element element)
    {
        super(element);

        // The session identifier comes from the "eventMsgID" child, not from an element named
        // after the field.
        faxSessionId = XmlUtils.getSingleElementText(element, "eventMsgID");
        systemId = XmlUtils.getSingleElementText(element, "gcid");
        status = XmlUtils.getSingleElementText(element, "status");
        faxCause = XmlUtils.getSingleElementText(element, "cause");

        // getAttribute returns an empty string when "box" is absent, so the empty check below
        // covers both a missing and a blank attribute and falls back to "Inbox".
        folderType = element.getAttribute("box");
        if (StringUtils.isEmpty(folderType))
            folderType = "Inbox";
    }


    public String getFaxSessionId()
    {
        return faxSessionId;
    }


    public String getSystemId()
    {
        return systemId;
    }


    public String getStatus()
    {
        return status;
    }


    public String getFaxCause()
    {
        return faxCause;
    }


    public String getFolderType()
    {
        return folderType;
    }
}
