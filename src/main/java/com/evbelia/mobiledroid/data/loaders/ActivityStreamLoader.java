/*
 * Builds the activity stream in the background. It first prunes old call events, then reads
 * message and/or call events from the local DAOs according to the Filter given at construction.
 * The results are joined into one list. Loading is started through BaseLoader, which consults
 * getDeliveredObject, backed here by the events field, to decide whether to redeliver or reload.
 */
package com.evbelia.mobiledroid.data.loaders;

import androidx.fragment.app.Fragment;

import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.CallEventDao;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.MessageEventDao;
import com.evbelia.mobiledroid.model.event.CallEvent;
import com.evbelia.mobiledroid.model.event.Event;
import com.evbelia.mobiledroid.model.event.EventType;
import com.evbelia.mobiledroid.model.event.MessageEvent;

import java.util.ArrayList;
import java.util.List;

public class ActivityStreamLoader extends BaseLoader<List<Event>> {
    /**
     * NONE matches no case in loadInBackground, so it yields an empty list.
     */
    public enum Filter {
        NONE, ALL, INCOMING_CALLS, MISSED_CALLS, OUTGOING_CALLS, MESSAGES
    }

    private List<Event> events = null;
    private Filter streamFilter;
    /**
     * Both DAOs are taken from the LocalDataProvider singleton when the loader is constructed, not
     * on each load.
     */
    private MessageEventDao messageEventDao = LocalDataProvider.getInstance().getMessageEventDao();
    private CallEventDao callEventDao = LocalDataProvider.getInstance().getCallEventDao();

    public ActivityStreamLoader(Fragment fragment, Filter streamFilter) {
        super(fragment.getActivity());
        this.streamFilter = streamFilter;
    }

    @Override
    public List<Event> loadInBackground() {
        // Pruning runs before every query, so the call lookups below only see events left after
        // removal.
        callEventDao.removeOldEvents();
        List<Event> allEvents = new ArrayList<Event>();
        List<MessageEvent> messageEvents = null;
        List<CallEvent> callEvents = null;
        switch (streamFilter) {
            case ALL:
                // ALL passes null as the call type, unlike the typed call filters below, and also
                // reads messages.
                callEvents = callEventDao.findLast(null);
                messageEvents = messageEventDao.findLast();
                break;
            case MESSAGES:
                messageEvents = messageEventDao.findLast();
                break;

            case INCOMING_CALLS:
                callEvents = callEventDao.findLast(EventType.INCOMING_CALL_EVENT);
                break;
            case MISSED_CALLS:
                callEvents = callEventDao.findLast(EventType.MISSED_CALL_EVENT);
                break;
            case OUTGOING_CALLS:
                callEvents = callEventDao.findLast(EventType.OUTGOING_CALL_EVENT);
                break;
        }
        // Each filter leaves at least one list null, e.g. MESSAGES never sets callEvents, so both
        // lists are null-checked before adding.
        if (messageEvents != null) {
            allEvents.addAll(messageEvents);
        }

        if (callEvents != null) {
            allEvents.addAll(callEvents);
        }

        // Messages come first, then calls; the combined list is not re-sorted, and it is empty
        // rather than null when nothing matched.
        return allEvents;
    }

    @Override
    protected Object getDeliveredObject() {
        return events;
    }
}
