/*
 * Builds the IQ get request for the call log, carrying a starting timestamp in whole seconds.
 */
package com.evbelia.mobiledroid.comm.csta;

import com.evbelia.mobiledroid.utils.DateTimeUtils;

import java.util.Date;

import org.xmlpull.v1.XmlSerializer;

public class CallLogRequestPacket extends CstaPacket
{
    public CallLogRequestPacket(Date timestamp)
    {
        super(CstaSchema.IQ_REQUEST_QNAME);

        this.timestamp = timestamp;
    }

    @Override
    public void writeContent(XmlSerializer xmlSerializer) throws Exception
    {
        xmlSerializer.attribute("", "type", "get");
        xmlSerializer.attribute("", "id", "calllog");
        // A null timestamp is sent as -1. Otherwise the milliseconds are divided by
        // SECOND_IN_MILLIS with integer division, so any fraction of a second is dropped.
        xmlSerializer.attribute("", "timestamp", timestamp == null ? "-1" : String.format("%d", (int)(timestamp.getTime() / DateTimeUtils.SECOND_IN_MILLIS)));
    }

    private Date timestamp;
}
