/*
 * Parses the event sent when a new incoming fax is ready. Sender, recipient, owner and folder come
 * from attributes; session ID, time, read flag and file format come from child elements. toFax
 * then turns these into a Fax model. The constructor gives missing values defaults, so toFax can
 * compare the strings without null checks.
 */
package com.evbelia.mobiledroid.comm.csta.fax;

import com.evbelia.mobiledroid.comm.csta.CstaEventPacket;
import com.evbelia.mobiledroid.model.MediaTrack;
import com.evbelia.mobiledroid.model.fax.Fax;
import com.evbelia.mobiledroid.utils.DateTimeUtils;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.XmlUtils;

import java.util.Date;

import org.w3c.dom.Element;

public class FaxIncomingReadyEventPacket extends CstaEventPacket {

    private String fromNumber;
    private String fromName;
    private String toNumber;
    private String faxSessionId;
    private Date receivedTime;
    private String ownerId;
    private String ownerType;
    private String systemId;
    private String folderType;
    private String read;
    private String fileFormat;

    public FaxIncomingReadyEventPacket(Element xml) {
        super(xml);
        // DOM getAttribute returns an empty string, not null, for an absent attribute.
        fromNumber = xml.getAttribute("from");
        fromName = xml.getAttribute("fromName");
        toNumber = xml.getAttribute("to");
        faxSessionId = XmlUtils.getSingleElementText(xml, "faxSessionID");
        receivedTime = DateTimeUtils.tryParseUnixTime(XmlUtils.getSingleElementText(xml, "received"));
        ownerId = xml.getAttribute("ownerId");
        ownerType = xml.getAttribute("ownerType");
        systemId = XmlUtils.getSingleElementText(xml, "gcid");
        folderType = xml.getAttribute("box");
        // An absent or empty box attribute places the fax in Inbox.
        if(StringUtils.isEmpty(folderType)) folderType = "Inbox";
        read = XmlUtils.getSingleElementText(xml, "read");
        if(read == null) read = "";
        fileFormat = XmlUtils.getSingleElementText(xml, "fileFormat");
        if(StringUtils.isEmpty(fileFormat)) fileFormat = "tif";
    }

    public Fax toFax() {
        Fax f = new Fax();
        f.setMediaId(faxSessionId);
        f.setFromName(fromName);
        f.setFromNumber(fromNumber);
        f.setToNumber(toNumber);
        f.setReceivedTime(receivedTime);
        // Only the exact text true marks the fax read; anything else leaves the Fax default.
        if(read.equals("true")) {
            f.setRead(true);
        }
        f.setOwnerId(ownerId);
        // Only the value group maps to GROUP. Empty or any other value means USER.
        f.setOwnerType(ownerType.equals("group") ? MediaTrack.OwnerType.GROUP : MediaTrack.OwnerType.USER);
        f.setSystemId(systemId);

        // pdf gives PDF. The tif default and any other value give TIFF.
        f.setMediaFormat(fileFormat.equals("pdf") ? MediaTrack.MediaFormat.PDF : MediaTrack.MediaFormat.TIFF);

        return f;
    }

    public String getFolderType() {
        return folderType;
    }
}
