/*
 * Turns one call-log item element into a call record. The constructor reads the item's attributes
 * and child elements into private fields, and it builds a Conference with an IMGroup when a conf
 * child is present. toCallEvent then turns those fields into a CallEvent. It picks the creation
 * date, the display name, the event type and the call kind, and for incoming or outgoing calls
 * with no name it may look up the contact by number. The parsed fields are not changed after
 * construction, so toCallEvent can be called at any time.
 */
package com.evbelia.mobiledroid.comm.csta;

import com.evbelia.mobiledroid.data.dataprovider.ContentDataProvider;
import com.evbelia.mobiledroid.model.contacts.ContactDevice;
import com.evbelia.mobiledroid.model.event.CallEvent;
import com.evbelia.mobiledroid.model.event.CallEventType;
import com.evbelia.mobiledroid.model.event.EventType;
import com.evbelia.mobiledroid.model.instantmessage.Conference;
import com.evbelia.mobiledroid.model.instantmessage.IMGroup;
import com.evbelia.mobiledroid.utils.DateTimeUtils;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.XmlUtils;

import java.text.MessageFormat;
import java.util.Date;

import org.w3c.dom.Element;

public class CallLogEntry
{
    /**
     * Missed is true only when the attribute text equals true in any letter case. DOM getAttribute
     * returns an empty string for an absent attribute, so direction is never null, and toCallEvent
     * relies on that when it calls direction.equals.
     */
    public CallLogEntry(Element itemElement)
    {
        isMissed = StringUtils.equalsIgnoreCase(itemElement.getAttribute("missed"), "true");
        direction = itemElement.getAttribute("direction");

        // toCallEvent treats a null disconnect time as missing and falls back to the connect time.
        connectTime = DateTimeUtils.tryParseUnixTime(XmlUtils.getSingleElementText(itemElement, "connectTimestamp"));
        disconnectTime = DateTimeUtils.tryParseUnixTime(XmlUtils.getSingleElementText(itemElement, "disconnectTimestamp"));

        callingPartyNumber = XmlUtils.getSingleElementText(itemElement, "callingPartyNo");
        originalCalledPartyNumber = XmlUtils.getSingleElementText(itemElement, "originalCalledPartyNo");

        firstName = XmlUtils.getSingleElementText(itemElement, "firstName");
        lastName = XmlUtils.getSingleElementText(itemElement, "lastName");
        extension = XmlUtils.getSingleElementText(itemElement, "extension");
        serviceName = XmlUtils.getSingleElementText(itemElement, "serviceName");
        serviceExtension = XmlUtils.getSingleElementText(itemElement, "serviceExtension");

        recordId = XmlUtils.getSingleElementText(itemElement, "record_id");
        callType = XmlUtils.getSingleElementText(itemElement, "callType");
        systemId = XmlUtils.getSingleElementText(itemElement, "gcid");

        // The conf child is optional; when it is absent, conference stays null and toCallEvent
        // leaves the conference fields of the event unset.
        Element conf = XmlUtils.getSingleElement(itemElement, "conf");
        if(conf != null)
        {
            this.conference = new Conference();
            conference.setConferenceId(XmlUtils.getSingleElementText(conf, "confId"));
            conference.setOwnerId(XmlUtils.getSingleElementText(conf, "owner"));
            conference.setAccessId(XmlUtils.getSingleElementText(conf, "accessId"));

            // The conference's generic id reuses its conferenceId, and the IM group below takes
            // the conference owner as its own owner.
            conference.setId(conference.getConferenceId());

            IMGroup imGroup = new IMGroup();
            imGroup.setId(XmlUtils.getSingleElementText(conf, "imGroupId"));
            imGroup.setName(XmlUtils.getSingleElementText(conf, "name"));
            imGroup.setOwnerId(conference.getOwnerId());

            conference.setImGroup(imGroup);
        }
    }

    /**
     * Builds a new CallEvent on each call from the parsed fields, without changing them; the
     * contact lookup goes through the shared ContentDataProvider instance.
     */
    public CallEvent toCallEvent()
    {
        CallEvent callEvent = new CallEvent();

        // The creation date is the disconnect time, or the connect time when no disconnect time
        // was parsed.
        callEvent.setCreationDate(disconnectTime);

        if(disconnectTime == null)
        {
            callEvent.setCreationDate(connectTime);
        }

        callEvent.setCalledDeviceId(originalCalledPartyNumber);
        callEvent.setCallingDeviceId(callingPartyNumber);
        callEvent.setRecordMxId(recordId);
        callEvent.setConnectTime(connectTime);
        callEvent.setDisconnectTime(disconnectTime);
        callEvent.setExtension(extension);
        callEvent.setServiceName(serviceName);
        callEvent.setSystemId(systemId);


        // With no first or last name, the extension and name come from the numbers. For example,
        // an outgoing call to 200 with a blank service name gets extension 200, gets name 200, and
        // then tries the contact lookup.
        if(StringUtils.isBlank(firstName) && StringUtils.isBlank(lastName))
        {
            callEvent.setExtension(originalCalledPartyNumber);

            if(StringUtils.equalsIgnoreCase(direction, "incoming"))
            {
                callEvent.setExtension(callingPartyNumber);
                callEvent.setFromContactName(callingPartyNumber);
            }

            // For outgoing calls the name is still unset at this point, so the service name is
            // tried first.
            if(StringUtils.isEmpty(callEvent.getFromContactName()))
            {
                callEvent.setFromContactName(serviceName);
            }

            // Only calls with no service name reach the number-based name and the contact lookup.
            // Incoming ones are also marked as external.
            if(StringUtils.isBlank(serviceName))
            {
                if(StringUtils.equalsIgnoreCase(direction, "incoming"))
                {
                    callEvent.setFromExternal(true);
                }
                else
                {
                    callEvent.setFromContactName(originalCalledPartyNumber);
                }

                // The lookup replaces the number with the contact's display name only when a
                // device matches; otherwise the raw number is kept.
                ContactDevice contactDevice = ContentDataProvider.getInstance().getContactDeviceByNumber(callEvent.getFromContactName());

                if(contactDevice != null)
                {
                    callEvent.setFromContactName(contactDevice.getDisplayName());
                }
            }
        }
        else
        {
            callEvent.setFromContactName(MessageFormat.format("{0} {1}", firstName, lastName));
        }

        // Direction is compared case-sensitively here, unlike the check above. Any other value
        // leaves the event type unset, and the missed flag is only used for incoming calls.
        if(direction.equals("outgoing"))
        {
            callEvent.setEventType(EventType.OUTGOING_CALL_EVENT);
        }
        else if(direction.equals("incoming"))
        {
            callEvent.setEventType(EventType.INCOMING_CALL_EVENT);

            if(isMissed)
            {
                callEvent.setEventType(EventType.MISSED_CALL_EVENT);
            }
        }

        // callType is used as an ordinal into CallEventType; for example, 2 selects the third
        // constant. Non-numeric or out-of-range text is caught and printed, and the call kind
        // stays unset.
        if(!StringUtils.isEmpty(callType))
        {
            try
            {
                int calTypeVal = Integer.parseInt(callType);
                callEvent.setCallEventType(CallEventType.values()[calTypeVal]);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        // The conference overrides the service name set earlier with the IM group's name, and it
        // adds the group id.
        if(conference != null)
        {
            callEvent.setConference(conference);

            callEvent.setServiceName(conference.getImGroup().getName());
            callEvent.setGroupId(conference.getImGroup().getId());

            callEvent.setFromConference(true);
        }

        return callEvent;
    }

    private boolean isMissed;
    private String direction;
    private Date connectTime;
    private Date disconnectTime;
    private String callingPartyNumber;
    private String originalCalledPartyNumber;
    private String firstName;
    private String lastName;
    private String extension;
    private String serviceName;

    private String serviceExtension;
    private String recordId;
    private String callType;
    private String systemId;

    private Conference conference;
}
