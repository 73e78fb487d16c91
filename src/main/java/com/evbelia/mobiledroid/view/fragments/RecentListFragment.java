/*
 * Shows a filterable list of recent activity events and routes taps on them to an
 * ActivityStreamController. onCreateView binds the views, creates the controller once and wires
 * the click, long-click and filter listeners. onViewCreated then starts loading. Each spinner
 * position is turned into a loader id (position + 1), and onCreateLoader maps that id to an
 * ActivityStreamLoader filter. While a load runs, the list is disabled and shows a loading status.
 * onLoadFinished re-enables it and shows either the events or a "no activities" message.
 */
package com.evbelia.mobiledroid.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.controller.ActivityStreamController;
import com.evbelia.mobiledroid.controller.Controller;
import com.evbelia.mobiledroid.data.loaders.ActivityStreamLoader;
import com.evbelia.mobiledroid.model.event.CallEvent;
import com.evbelia.mobiledroid.model.event.CallEventType;
import com.evbelia.mobiledroid.model.event.Event;
import com.evbelia.mobiledroid.utils.logger.Logger;
import com.evbelia.mobiledroid.view.components.EventsListView;
import com.evbelia.mobiledroid.view.components.material.views.Spinner;

import java.util.List;

public class RecentListFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<List<Event>> {
    /**
     * Created only on the first onCreateView and kept across view recreations; it is released in
     * onDestroy.
     */
    private ActivityStreamController controller;
    public TextView loadingActivitiesStatus;
    public EventsListView eventsListView;
    public Spinner streamFilter;
    /**
     * Holds the loader from the latest loadMessagesStream call, either newly initialised or an
     * existing one reused.
     */
    private Loader loader;

    @Override
    public int getFragmentResource() {
        return R.layout.fragment_activity_stream;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = getView(inflater);
        if (view == null) return null;


        loadingActivitiesStatus = view.findViewById(R.id.loadingActivitiesStatus);
        eventsListView = view.findViewById(R.id.activity_stream_events_list);
        if (controller == null) {
            controller = new ActivityStreamController(this);
        }
        // A call event of fax type opens the fax through the controller. Every other item,
        // including non-fax call events, is treated as an Event and opens the messenger.
        eventsListView.setOnItemClickListener((parent, view1, position, id) -> {
            Object contact = parent.getAdapter().getItem(position);
            if (contact instanceof CallEvent) {
                CallEvent event = (CallEvent) contact;
                if (event.getCallEventType() == CallEventType.CDR_CALL_TYPE_FAX) {
                    controller.openFax(event);
                    return;
                }
            }
            Event item = (Event) parent.getAdapter().getItem(position);
            controller.showMessenger(item);
        });
        // Always returns true so the long press is consumed. Only items that are Events open the
        // context menu.
        eventsListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (parent.getAdapter().getItem(position) instanceof Event) {
                    Event event = (Event) parent.getAdapter().getItem(position);
                    controller.showContextMenu(event);
                }
                return true;
            }
        });

        String[] data = getResources().getStringArray(R.array.activity_stream_filter);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, data);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        streamFilter = view.findViewById(R.id.activity_stream_filter_selector);
        streamFilter.setAdapter(adapter);
        // The selection listener is attached inside a posted Runnable, so it starts listening only
        // after onCreateView's current UI-thread work has run. Selection changes before that
        // restart no loader.
        streamFilter.post(new Runnable() {
            @Override
            public void run() {
                streamFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            // Maps position to loader id as loadMessagesStream does, for example
                            // position 2 gives id 3 (MISSED_CALLS). restartLoader drops any loader
                            // under that id and builds a fresh one through onCreateLoader.
                            getLoaderManager().restartLoader(position + 1, null, RecentListFragment.this);
                        } catch (IllegalStateException e) {
                            Logger.warning(getClass(), e.getMessage());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!isViewCreated()) return;
        // Runs after onCreateView, so the list, status text and spinner that loadMessagesStream
        // uses are already bound.
        loadMessagesStream();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_main_settings, menu);
    }

    @Override
    public Controller getController() {
        return controller;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (controller != null) {
            controller.destroy();
        }
    }

    public void loadMessagesStream() {
        // Guards calls made before onCreateView has bound the views.
        if (eventsListView == null) {
            return;
        }

        loadingActivitiesStatus.setVisibility(View.VISIBLE);
        loadingActivitiesStatus.setText(R.string.loading);
        // The list stays disabled and empty until onLoadFinished delivers a result.
        eventsListView.setEnabled(false);
        eventsListView.clearAll();
        eventsListView.notifyDataSetChanged();

        // The first call creates the loader. Later calls force a reload of the loader for the
        // currently selected filter.
        int id = streamFilter.getSelectedItemPosition() + 1;
        // getLoader returns null when this LoaderManager has no loader for the id. An existing
        // loader keeps its own filter and is just told to load again.
        Loader current = getLoaderManager().getLoader(id);
        if (current == null) {
            loader = getLoaderManager().initLoader(id, null, this);
        } else {
            loader = current;
            loader.forceLoad();
        }
    }

    @Override
    public void onFocused() {
        super.onFocused();
        // Unlike loadMessagesStream, this discards the loader for the selected filter and creates
        // a new one, so every focus triggers a full reload.
        getLoaderManager().restartLoader(streamFilter.getSelectedItemPosition() + 1, null, this);
    }

    @Override
    public Loader<List<Event>> onCreateLoader(int id, Bundle args) {
        // Ids 1 to 5 match spinner positions 0 to 4, and any other id falls back to ALL. The raw
        // double cast lets ActivityStreamLoader be returned as Loader<List<Event>> without a
        // compile-time type check.
        switch (id) {
            case 1:
                return (Loader<List<Event>>) (Loader) new ActivityStreamLoader(RecentListFragment.this, ActivityStreamLoader.Filter.ALL);
            case 2:
                return (Loader<List<Event>>) (Loader) new ActivityStreamLoader(RecentListFragment.this, ActivityStreamLoader.Filter.INCOMING_CALLS);
            case 3:
                return (Loader<List<Event>>) (Loader) new ActivityStreamLoader(RecentListFragment.this, ActivityStreamLoader.Filter.MISSED_CALLS);
            case 4:
                return (Loader<List<Event>>) (Loader) new ActivityStreamLoader(RecentListFragment.this, ActivityStreamLoader.Filter.OUTGOING_CALLS);
            case 5:
                return (Loader<List<Event>>) (Loader) new ActivityStreamLoader(RecentListFragment.this, ActivityStreamLoader.Filter.MESSAGES);
            default:
                return (Loader<List<Event>>) (Loader) new ActivityStreamLoader(RecentListFragment.this, ActivityStreamLoader.Filter.ALL);
        }
    }

    @Override
    public void onLoadFinished(Loader<List<Event>> loader, List<Event> data) {
        // A result that arrives before the views exist or after the fragment is detached is
        // dropped, and the list keeps its earlier state.
        if (eventsListView == null || !isAdded()) {
            return;
        }

        eventsListView.setEnabled(true);
        eventsListView.clearAll();

        // An empty result keeps the status text visible but swaps "loading" for "no activities",
        // leaving the list empty and enabled.
        if (data.isEmpty()) {
            loadingActivitiesStatus.setVisibility(View.VISIBLE);
            loadingActivitiesStatus.setText(R.string.no_activities);
            return;
        }

        eventsListView.appendEvents(data, false);
        loadingActivitiesStatus.setVisibility(View.GONE);
    }

    @Override
    public void onLoaderReset(Loader<List<Event>> loader) {

    }
}
