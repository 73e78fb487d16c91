/*
 * Base for inbound CSTA event packets. The Element constructor passes the element up the
 * CstaPacket chain, then reads the monitorCrossRefID, localConnectionInfo and cause child texts
 * that every event subclass shares.
 */
package com.evbelia.mobiledroid.comm.csta;

import com.evbelia.mobiledroid.utils.XmlUtils;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;

/**
 * Generic CSTA event packet.
 *
 */
public class CstaEventPacket extends CstaPacket {
    private String monitorCrossRefId;

    private String localConnectionInfo;

    private String cause;

    /**
     * Only names the packet, so the three shared fields stay null.
     */
    public CstaEventPacket(QName qname) {
        super(qname);
    }

    public CstaEventPacket(Element element) {
        super(element);
        monitorCrossRefId = XmlUtils.getSingleElementText(element, "monitorCrossRefID");
        localConnectionInfo = XmlUtils.getSingleElementText(element, "localConnectionInfo");
        cause = XmlUtils.getSingleElementText(element, "cause");
    }

    public String getMonitorCrossRefId() {
        return monitorCrossRefId;
    }

    public String getLocalConnectionInfo() {
        return localConnectionInfo;
    }

    public String getCause() {
        return cause;
    }
}
