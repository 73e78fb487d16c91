/*
 * Orders events by creation date, earliest first, returning 0 for identical timestamps; both
 * events need a non-null creation date or the comparison throws.
 */
package com.evbelia.mobiledroid.model.contacts.comparable;

import com.evbelia.mobiledroid.model.event.Event;

import java.util.Comparator;

public class EventsComparable implements Comparator<Event> {
    @Override
    public int compare(Event event, Event event2) {
        boolean isDateEqual = event.getCreationDate().compareTo(event2.getCreationDate()) == 0;
        return event.getCreationDate().before(event2.getCreationDate()) ? -1 : (isDateEqual ? 0 : 1);
    }
}
