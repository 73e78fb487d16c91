/*
 * Turns a park-call-added event into field values read from its child elements, and keeps the raw
 * element so it can also be converted into a ParkSlotEntry. toParkedCall and toParkSlotEntry each
 * build a new object on every call, while operatorId and channelId are exposed directly.
 */
package com.evbelia.mobiledroid.comm.csta.parkcalls;

import com.evbelia.mobiledroid.comm.csta.CstaEventPacket;
import com.evbelia.mobiledroid.comm.csta.ParkSlotEntry;
import com.evbelia.mobiledroid.model.ParkedCall;
import com.evbelia.mobiledroid.utils.DateTimeUtils;
import com.evbelia.mobiledroid.utils.XmlUtils;

import java.util.Date;

import org.w3c.dom.Element;

public class ParkCallAddedEventPacket extends CstaEventPacket
{
    private Element element;
    private String parkId;
    private String callerName;
    private String parkedBy;
    private Date parkStartTime;
    private String operatorId;
    private String channelId;

    public ParkCallAddedEventPacket(Element xml)
    {
        super( xml );
        this.element = xml;
        this.parkId = XmlUtils.getSingleElementText( xml, "parkId" );
        // The callerName field is filled from the callerId element.
        this.callerName = XmlUtils.getSingleElementText( xml, "callerId" );
        this.parkedBy = XmlUtils.getSingleElementText( xml, "parkedBy" );
        // The startTime text is handed to DateTimeUtils.tryParseUnixTime for conversion into a
        // Date.
        this.parkStartTime = DateTimeUtils.tryParseUnixTime( XmlUtils.getSingleElementText( xml, "startTime" ) );

        this.operatorId = XmlUtils.getSingleElementText( xml, "operatorId" );
        this.channelId = XmlUtils.getSingleElementText( xml, "channelId" );
    }

    public String getOperatorId()
    {
        return operatorId;
    }

    public String getChannelId()
    {
        return channelId;
    }

    public ParkSlotEntry toParkSlotEntry()
    {
        // Built from the stored element, so ParkSlotEntry reads its own values independently of
        // the fields parsed here.
        return new ParkSlotEntry( element );
    }

    public ParkedCall toParkedCall()
    {
        ParkedCall call = new ParkedCall();
        call.setParkId( parkId );
        call.setCallerName( callerName );
        call.setParkedBy( parkedBy );
        call.setParkedTime( parkStartTime );
        return call;
    }
}
