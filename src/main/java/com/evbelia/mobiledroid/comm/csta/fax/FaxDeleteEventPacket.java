/*
 * Parses a server event announcing a deleted fax, keeping the text of its faxSessionID child
 * element as the fax ID that getFaxId returns.
 */
package com.evbelia.mobiledroid.comm.csta.fax;

import com.evbelia.mobiledroid.comm.csta.CstaEventPacket;
import com.evbelia.mobiledroid.utils.XmlUtils;

import org.w3c.dom.Element;

public class FaxDeleteEventPacket extends CstaEventPacket {

    private String faxId;

    public FaxDeleteEventPacket(Element xml) {
        super(xml);
        faxId = XmlUtils.getSingleElementText(xml, "faxSessionID");
    }

    public String getFaxId() {
        return faxId;
    }
}
