package com.evbelia.mobiledroid.data.adapters;

/**
 * Adapter of the activity stream list: one row per event, drawn like the contact event rows.
 */
public class EventListAdapter extends ContactMXEventAdapter {

    /**
     * @param listId id of the list view the adapter is set on; the rows use their own layout
     */
    public EventListAdapter(int listId) {
        super();
    }
}
