/*
 * Stores newly received call-log entries and announces them. Each entry in the response packet
 * becomes a CallEvent. Entries whose MX record id is already stored are skipped; the rest get a
 * "new" flag and go into the call event DAO. The inserted events then take their record MX id as
 * their id and are saved through the history provider. If any were inserted, controllers are
 * notified, and the first one may raise a missed-call notification and advance the last call-log
 * update time in user settings.
 */
package com.evbelia.mobiledroid.data.events;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.comm.csta.CallLogEntry;
import com.evbelia.mobiledroid.comm.csta.CallLogResponsePacket;
import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.CallEventDao;
import com.evbelia.mobiledroid.model.event.CallEvent;
import com.evbelia.mobiledroid.model.event.EventType;
import com.evbelia.mobiledroid.notification.proxy.MissedCallProxy;
import com.evbelia.mobiledroid.utils.JodaUtils;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.logger.Logger;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

public class CallLogInfoEvent implements Runnable {
    private final CallEventDao callEventDao = LocalDataProvider.getInstance().getCallEventDao();
    private Disposable disposable;
    private CallLogResponsePacket cstaPacket;

    public CallLogInfoEvent(CstaPacket cstaPacket) {
        this.cstaPacket = (CallLogResponsePacket) cstaPacket;
    }

    @Override
    public void run() {
        // This is the packet's own list, and it is cleared at the end of run(), so the packet
        // holds no items afterwards.
        final List<CallLogEntry> callLogEntries = cstaPacket.getItems();

        // Newly stored call events
        final List<CallEvent> callEvents = new ArrayList<>();

        for (int i = 0; i < callLogEntries.size(); i++) {
            CallEvent callEvent = callLogEntries.get(i).toCallEvent();
            // If the item already exists, skip it
            if (callEventDao.findByMXRecordId(callEvent.getRecordMxId()) != null) {
                continue;
            }

            callEvent.getConference();

            // Only missed calls can be new, and only when they were disconnected strictly after
            // the floored current UTC time; a missed call from yesterday, or any answered call,
            // gets false.
            if (callEvent.getEventType() == EventType.MISSED_CALL_EVENT) {
                DateTime disconnectTime = new DateTime(callEvent.getDisconnectTime().getTime());
                // Missed calls from today are marked as new
                if (disconnectTime.isAfter(JodaUtils.floorToDay(JodaUtils.utcNow()))) {
                    callEvent.setNewEvent(true);
                } else {
                    callEvent.setNewEvent(false);
                }
            } else {
                callEvent.setNewEvent(false);
            }

            // Insert the call into local storage
            callEventDao.create(callEvent);
            // Holds only the events inserted by this run, so entries skipped as duplicates are
            // neither saved to history nor announced.
            callEvents.add(callEvent);
        }

        for (CallEvent event : callEvents) {
            // The id is assigned after the DAO insert, so only the history provider sees the
            // record MX id as the id.
            event.setId(event.getRecordMxId());
        }

        Logger.debug(getClass(), "CALLLOG before");

        // Runs even when nothing was inserted, with an empty list.
        AppContext.getInstance().getHistoryProvider().saveItemsSync(callEvents);

        if (callEvents.size() != 0) {
            AppContext.getObservable().notifyControllers(ControllerObservable.Message.CALL_LOG_INFO, callEvents);

            Date lastCallLogUpdate = UserSettings.getInstance().getLastCallLogUpdate();

            // Without a stored update time, no missed-call notification is raised and the time is
            // never set here.
            if (lastCallLogUpdate != null) {
                CallEvent last = callEvents.get(0);

                // Only the first inserted event is checked, and only a strictly later creation
                // date counts; an equal date changes nothing.
                if (last.getCreationDate().compareTo(lastCallLogUpdate) > 0) {

                    if (last.getEventType() == EventType.MISSED_CALL_EVENT) {
                        new MissedCallProxy(last).performNotification();
                    }

                    // Moving the marker forward keeps an event with this creation date from
                    // notifying again on a later run.
                    UserSettings.getInstance().setLastCallLogUpdate(last.getCreationDate());
                }
            }
        }

        callLogEntries.clear();
    }
}
