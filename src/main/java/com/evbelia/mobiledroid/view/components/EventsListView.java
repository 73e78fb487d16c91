/*
 * A ListView of activity stream events that keeps at most one event per recipient, newest first.
 * appendEvents takes the events returned by getAllEvents, merges each new event into them with
 * addItem, reloads the adapter and sorts with EventsComparable. Before merging, addItem rewrites
 * message events by recipient type so that equalsRecipient matches the other party or room, and it
 * drops call events whose caller name is the session user's display name. On each merge an older
 * event for the same recipient is replaced, and the incoming-message count can be carried forward.
 */
package com.evbelia.mobiledroid.view.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.data.adapters.EventListAdapter;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ContactMXDao;
import com.evbelia.mobiledroid.model.User;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.event.CallEvent;
import com.evbelia.mobiledroid.model.event.Event;
import com.evbelia.mobiledroid.model.event.MessageEvent;
import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.UserSettings;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class EventsListView extends ListView {

    private EventListAdapter todaySectionAdapter;
    private EventsComparable eventsComparable;

    /**
     * Read once at construction; its id and display name mark events the user made, which are
     * rekeyed or dropped below.
     */
    private final User user = UserSettings.getInstance().getSessionUser();
    private final ContactMXDao contactMXDao = LocalDataProvider.getInstance().getContactMXDao();

    public EventsListView(Context context) {
        super(context);
        initAdapters();
    }

    public EventsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAdapters();
    }

    public EventsListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAdapters();
    }

    /**
     * Called from every constructor, so the adapter and comparator exist as soon as the view is
     * built.
     */
    protected final void initAdapters() {
        setVerticalFadingEdgeEnabled(false);
        setFadingEdgeLength(0);

        eventsComparable = new EventsComparable();
        todaySectionAdapter = new EventListAdapter(R.id.activity_stream_events_list);
        setAdapter(todaySectionAdapter);
    }

    /**
     * isCount decides whether a newer incoming message adds one to the group count in addItem.
     */
    public void appendEvents(List<Event> events, boolean isCount) {
        List<Event> eventList = getAllEvents();

        for (Event event : events) {
            addItem(event, eventList, isCount);
        }

        todaySectionAdapter.clear();
        todaySectionAdapter.addAll(eventList);
        todaySectionAdapter.sort(eventsComparable);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        todaySectionAdapter.notifyDataSetChanged();
    }

    public void clearAll() {
        todaySectionAdapter.clear();
    }

    public List<Event> getAllEvents() {
        return todaySectionAdapter.getAll();
    }

    public void addItem(Event newEvent, List<Event> events, boolean isCount) {
        boolean isNeedAdd = true;

        boolean isMessageEvent = newEvent instanceof MessageEvent;

        if(isMessageEvent) {
            MessageEvent messageEvent = (MessageEvent) newEvent;
            // Web chat: an event without a room id is dropped. Otherwise the group, to and from
            // ids all become the room id and the contact objects are cleared, so every message of
            // a room matches one entry shown under the sender's name.
            if (messageEvent.getRecipientType() == IMRecipientType.MESSAGE_WEB_CHAT) {
                if (messageEvent.getRoomId() == null)
                    return;
                messageEvent.setGroupId(messageEvent.getRoomId());
                messageEvent.setToContactId(messageEvent.getRoomId());
                messageEvent.setFromContactId(messageEvent.getRoomId());
                messageEvent.setToContactMX(null);
                messageEvent.setFromContactMX(null);
                messageEvent.setToContactName(messageEvent.getFromContactName());
                messageEvent.setFromContactName(messageEvent.getFromContactName());
            } else if (messageEvent.getRecipientType() == IMRecipientType.MESSAGE_EXTERNAL_WEB) {
                messageEvent.setGroupId(messageEvent.getRoomId());
                messageEvent.setToContactId(messageEvent.getRoomId());
                messageEvent.setFromContactId(messageEvent.getRoomId());
                messageEvent.setFromContactMX(null);
                messageEvent.setToContactMX(null);
                if(messageEvent.isIncoming()) {
                    messageEvent.setToContactName(messageEvent.getFromContactName());
                    messageEvent.setFromContactName(messageEvent.getFromContactName());
                } else {
                    messageEvent.setToContactName(messageEvent.getToContactName());
                    messageEvent.setFromContactName(messageEvent.getToContactName());
                }
            } else if (messageEvent.getRecipientType() == IMRecipientType.MESSAGE_SMS) {
                ContactMX fromContactMX = contactMXDao.findByCellPhone(messageEvent.getFromContactId());
                if (fromContactMX != null){
                    messageEvent.setFromContactId(fromContactMX.getId());
                    messageEvent.setFromContactName(fromContactMX.getDisplayName());
                    messageEvent.setFromContactMX(fromContactMX);
                }

                ContactMX toContactMX = contactMXDao.findByCellPhone(messageEvent.getToContactId());
                if (toContactMX != null) {
                    messageEvent.setToContactId(toContactMX.getId());
                    messageEvent.setToContactName(toContactMX.getDisplayName());
                    messageEvent.setToContactMX(toContactMX);
                }

                if(messageEvent.getFromContactId() != null && messageEvent.getFromContactId().equals(user.getId())) {
                    messageEvent.setFromContactId(messageEvent.getToContactId());
                    messageEvent.setFromContactName(messageEvent.getToContactName());
                    messageEvent.setFromContactMX(messageEvent.getToContactMX());
                }
            } else {
                // Other non-group messages get the same swap for messages the user sent. Group
                // messages keep their real sender.
                if (messageEvent.getRecipientType() != IMRecipientType.MESSAGE_GROUP)
                    if (messageEvent.getFromContactId() != null && messageEvent.getFromContactId().equals(user.getId())) {
                        messageEvent.setFromContactId(messageEvent.getToContactId());
                        messageEvent.setFromContactName(messageEvent.getToContactName());
                        messageEvent.setFromContactMX(messageEvent.getToContactMX());
                    }
            }
        } else if(newEvent instanceof CallEvent) {
            CallEvent callEvent = (CallEvent) newEvent;
            if(callEvent.getFromContactName().equals(user.getDisplayName()))
                return;

            // A conference call without a group id is labelled with the conference server name.
            if (callEvent.isFromConference() && StringUtils.isEmpty(callEvent.getGroupId())) {
                callEvent.setFromContactName(getContext().getString(R.string.conference_server));
            }
        }

        // Replace older events of the same recipient; skip the new one if a newer one exists
        for (Iterator<Event> iterator = events.iterator(); iterator.hasNext(); ) {
            Event event = iterator.next();

            if(newEvent == null)
                return;
            // The new event matches this existing one by recipient, so one of them has to go.
            if (newEvent.equalsRecipient(newEvent, event)) {
                // Same age or newer: the existing event is removed, and the scan goes on in case
                // of more matches. Example: an existing incoming message has count 2 and a newer
                // incoming one arrives with isCount true; the existing count becomes 3, the new
                // event takes 3 and replaces it. Calls just carry the count over. Outgoing
                // messages, or isCount false, keep the new event's own count.
                if (newEvent.getCreationDate().compareTo(event.getCreationDate()) >= 0) {
                    if(isMessageEvent) {
                        if (((MessageEvent) newEvent).isIncoming() && isCount) {
                            ++event.countInGroup;
                            newEvent.countInGroup = event.countInGroup;
                        }
                    } else if (newEvent instanceof CallEvent) {
                        newEvent.countInGroup = event.countInGroup;
                    }
                    iterator.remove();
                    continue;
                } else {
                    if (newEvent instanceof CallEvent) {
                        newEvent.countInGroup = event.countInGroup;
                    }
                    // An older event for a recipient that already has a newer entry is not added.
                    isNeedAdd = false;
                    break;
                }
            }
        }

        if (isNeedAdd) {
            events.add(newEvent);
        }
    }

    /**
     * Sorts newest first. Example: 10:05 against 10:00 returns -1, so the 10:05 event comes first;
     * equal dates return 0.
     */
    static class EventsComparable implements Comparator<Event> {
        @Override
        public int compare(Event event1, Event event2) {
            int comp = event1.getCreationDate().compareTo(event2.getCreationDate());

            boolean eq = comp == 0;

            return event1.getCreationDate().after(event2.getCreationDate()) ? -1 : (eq ? 0 : 1);
        }
    }

    /**
     * Removes message events whose group id equals groupId. A null groupId never matches, and
     * non-message events are kept.
     */
    public void removeGroupMessages(String groupId) {
        for(Event event: getAllEvents()) {
            if(event instanceof MessageEvent && !StringUtils.isEmpty(event.getGroupId()) && event.getGroupId().equals(groupId)) {
                todaySectionAdapter.remove(event);
            }
        }
        notifyDataSetChanged();
    }
}
