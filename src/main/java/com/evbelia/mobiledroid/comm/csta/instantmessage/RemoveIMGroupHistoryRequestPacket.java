/*
 * Builds a request carrying a group id and a timestamp in whole seconds, and names
 * RemoveIMGroupHistoryResponsePacket as the class for its reply.
 */
package com.evbelia.mobiledroid.comm.csta.instantmessage;

import com.evbelia.mobiledroid.comm.csta.CstaRequestPacket;
import com.evbelia.mobiledroid.comm.csta.CstaSchema;
import com.evbelia.mobiledroid.utils.DateTimeUtils;

import java.util.Date;

import org.xmlpull.v1.XmlSerializer;

public class RemoveIMGroupHistoryRequestPacket extends CstaRequestPacket {

    private String groupId;
    private Date fromPeriod;

    public RemoveIMGroupHistoryRequestPacket(final String groupId, final Date date) {
        super(CstaSchema.IM_GROUP_HISTORY_REQUEST_QNAME);
        this.groupId = groupId;
        fromPeriod = date;
    }

    @Override
    public void writeContent(XmlSerializer xmlSerializer) throws Exception {
        writeElement(xmlSerializer, "", "groupId", groupId);
        // A null date is sent as "-1". Otherwise getTime() is divided by
        // DateTimeUtils.SECOND_IN_MILLIS with integer division, which drops any remainder, and
        // then cast to int, so the quotient must fit in an int.
        writeElement(xmlSerializer, "", "timestamp", fromPeriod == null ? "-1" : String.format("%d",
                (int)(fromPeriod.getTime() / DateTimeUtils.SECOND_IN_MILLIS)));
    }

    @Override
    public Class<?> getResponsePacketClass() {
        return RemoveIMGroupHistoryResponsePacket.class;
    }
}
