/*
 * Parses one fax entry of the incoming-fax list, taking the session ID, receive time, sender
 * number and sender name from child elements, and turns them into a Fax model. Unlike the ready
 * event, it sets no owner, read flag or format.
 */
package com.evbelia.mobiledroid.comm.csta.fax;

import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.model.fax.Fax;
import com.evbelia.mobiledroid.utils.DateTimeUtils;
import com.evbelia.mobiledroid.utils.XmlUtils;

import java.util.Date;

import org.w3c.dom.Element;

public class FaxPacket extends CstaPacket {

    private String faxSessionID;
    private Date receiveTime;
    private String fromNumber;
    private String fromName;

    public FaxPacket(Element xml) {
        super(xml);

        faxSessionID = XmlUtils.getSingleElementText(xml, "faxSessionID");
        // The receiveTime text is read as Unix time through tryParseUnixTime.
        receiveTime = DateTimeUtils.tryParseUnixTime(XmlUtils.getSingleElementText(xml, "receiveTime"));
        fromNumber = XmlUtils.getSingleElementText(xml, "fromNumber");
        fromName = XmlUtils.getSingleElementText(xml, "fromName");
    }

    public Fax toFax() {
        Fax f = new Fax();
        f.setMediaId(faxSessionID);
        f.setFromName(fromName);
        f.setFromNumber(fromNumber);
        f.setReceivedTime(receiveTime);
        return f;
    }
}
