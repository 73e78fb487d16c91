/*
 * Repository contract for CallEvent rows. Queries work by extension, event type, calling or called
 * device id, or MX record id. Several extension queries and removals come in variants limited to a
 * TimeGroupPeriod.
 */
package com.evbelia.mobiledroid.data.dataprovider.local.dao;

import com.evbelia.mobiledroid.model.TimeGroupPeriod;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.event.CallEvent;
import com.evbelia.mobiledroid.model.event.EventType;

import java.util.List;

public interface CallEventDao extends BaseDao<CallEvent> {

    List<CallEvent> findByExtension(String extension);

    /**
     * Same lookup as the one-argument overload plus a TimeGroupPeriod. findByExtensionCalls and
     * removeByExtensionCalls repeat this extension-plus-period pattern.
     */
    List<CallEvent> findByExtension(String extension, TimeGroupPeriod period);

    void removeByExtension(String extension);

    List<CallEvent> findByEventType(EventType type);

    CallEvent findByMXRecordId(String recordId);

    long getNewEventsCount();

    void resetNewEvents();

    void removeUserCallLogs(String extension);

    List<CallEvent> findByExtensionCalls(String extension);

    void removeByExtensionCalls(String extension, TimeGroupPeriod period);

    List<CallEvent> findByExtensionCalls(String extension, TimeGroupPeriod period);

    void removeOldEvents();

    List<CallEvent> findLast(EventType eventType);

    /**
     * Takes a whole ContactMX rather than an extension string. MessageEventDao declares the same
     * signature.
     */
    void updateUserLogInfo(ContactMX contactMX);

    List<CallEvent> findByCalledDeviceId(String calledDeviceId);

    List<CallEvent> findByCallingDeviceId(String deviceId);
}
