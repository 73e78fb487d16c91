/*
 * Requests instant-message history for one recipient from a given time, without chunking.
 * writeContent sends the timestamp attribute in seconds, or -1 when none was given. It adds the
 * recipient id and type only when the id is non-null.
 */
package com.evbelia.mobiledroid.comm.csta.instantmessage;

import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.comm.csta.CstaSchema;
import com.evbelia.mobiledroid.utils.DateTimeUtils;

import java.util.Date;

import org.xmlpull.v1.XmlSerializer;

public class IMHistoryRequestPacket extends CstaPacket {

    private Date timestamp;
    private String recipientId;
    private String recipientType;

    /**
     * The fields are private and set only here, so a packet always serializes the same content.
     */
    public IMHistoryRequestPacket(Date timestamp, String recipientId, String recipientType) {
        super(CstaSchema.IM_HISTORY_REQUEST_QNAME);

        this.timestamp = timestamp;
        this.recipientId = recipientId;
        this.recipientType = recipientType;
    }

    @Override
    public void writeContent(XmlSerializer s) throws Exception {
        // Add a timestamp attribute in seconds since 1970.
        //
        // Set the time to -1, if the timestamp was null.
        s.attribute("", "timestamp", timestamp == null ? "-1" : String.format("%d", (int)(timestamp.getTime() / DateTimeUtils.SECOND_IN_MILLIS)));

        // Add a recipient, if present.
        if (recipientId != null) {
            writeElement(s, "", "recipId", recipientId);
            // Unlike the chunked request, the type is sent as given, with no "User" default for
            // null or empty values.
            writeElement(s, "", "recipType", recipientType);
        }
    }

}
