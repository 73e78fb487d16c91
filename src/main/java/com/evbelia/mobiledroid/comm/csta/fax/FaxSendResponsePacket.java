/*
 * Parses the reply to a fax upload, keeping the text of its faxTmpId element as the fax session ID
 * that getFaxSessionId returns.
 */
package com.evbelia.mobiledroid.comm.csta.fax;

import com.evbelia.mobiledroid.comm.csta.CstaResponsePacket;
import com.evbelia.mobiledroid.utils.XmlUtils;

import org.w3c.dom.Element;

public class FaxSendResponsePacket extends CstaResponsePacket {

    private String faxSessionId;

    public FaxSendResponsePacket(Element xml) {
        super(xml);
        faxSessionId = XmlUtils.getSingleElementText(xml, "faxTmpId");
    }

    public String getFaxSessionId() {
        return faxSessionId;
    }
}
