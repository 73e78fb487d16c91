/*
 * Shows a filterable stream of events in an EventsListView and reloads it through the androidx
 * LoaderManager when the filter spinner changes or the fragment is focused again. The loader id is
 * always the spinner position plus one, and onCreateLoader turns that id into an
 * ActivityStreamLoader filter. onLoadFinished then either refills the list or shows an empty-state
 * text. onCreateView must run first, because it binds the views, creates the controller and fills
 * the spinner that loadMessagesStream and onFocused read. Taps and long presses on rows are passed
 * to the controller, which opens a fax, the messenger or a context menu.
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

public class ActivityStreamFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<List<Event>> {

    /**
     * Status text that is visible while loading and when a load returns no events, and hidden once
     * events are shown.
     */
    public TextView loadingActivitiesStatus;

    public EventsListView eventsListView;

    public Spinner streamFilter;

    /**
     * Created once in onCreateView and kept when the view is recreated; destroyed in onDestroy.
     */
    private ActivityStreamController controller;

    /**
     * Null until the first loadMessagesStream call, which uses it to choose between initLoader and
     * restartLoader.
     */
    private Loader loader;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    @Override
    public Loader<List<Event>> onCreateLoader(int id, Bundle args) {
        // Maps a loader id to a filter, with ids 1 to 5 in spinner order: spinner position 2 gives
        // id 3, so the loader uses MISSED_CALLS.
        switch (id){
            case 1:{
                return new ActivityStreamLoader(this, ActivityStreamLoader.Filter.ALL);
            }
            case 2: {
                return new ActivityStreamLoader(this, ActivityStreamLoader.Filter.INCOMING_CALLS);
            }
            case 3:{
                return new ActivityStreamLoader(this, ActivityStreamLoader.Filter.MISSED_CALLS);
            }
            case 4:{
                return new ActivityStreamLoader(this, ActivityStreamLoader.Filter.OUTGOING_CALLS);
            }
            case 5:{
                return new ActivityStreamLoader(this, ActivityStreamLoader.Filter.MESSAGES);
            }
        }
        // Any other id, such as 0 or a negative one, falls back to the unfiltered stream.
        return new ActivityStreamLoader(this, ActivityStreamLoader.Filter.ALL);
    }

    @Override
    public void onLoadFinished(Loader<List<Event>> loader, List<Event> data) {
        // Results that arrive after the view is gone or the fragment is detached are ignored.
        if(eventsListView != null && isAdded()){
            eventsListView.setEnabled(true);
            // Clearing before appending makes each result replace what the list showed instead of
            // adding to it.
            eventsListView.clearAll();

            // On an empty result the status text stays visible and changes from the loading
            // message to the no-activities message, and the list stays empty.
            if(data.isEmpty()){
                loadingActivitiesStatus.setVisibility(View.VISIBLE);
                loadingActivitiesStatus.setText(R.string.no_activities);
                return;
            }
            eventsListView.appendEvents(data);
            loadingActivitiesStatus.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoaderReset(Loader<List<Event>> loader) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null root from BaseFragment's getView means no views, controller or listeners are set
        // up.
        View rootView = getView(inflater);

        if(rootView == null)
            return null;

        loadingActivitiesStatus = rootView.findViewById(R.id.loadingActivitiesStatus);
        eventsListView = rootView.findViewById(R.id.activity_stream_events_list);

        // Reusing an existing controller lets it survive a recreated view while the fragment
        // instance lives.
        if(controller == null)
            controller = new ActivityStreamController(this);

        eventsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> pAdapterView, View pView, int pI, long pL) {
                // Fax call events open the fax view; every other row, other calls included, goes
                // to the messenger.
                Object clickedEvent = pAdapterView.getAdapter().getItem(pI);

                if (clickedEvent instanceof CallEvent) {
                    CallEvent event = (CallEvent) clickedEvent;
                    CallEventType type = event.getCallEventType();
                    if (type == CallEventType.CDR_CALL_TYPE_FAX){
                        controller.openFax(event);
                        return;
                    }
                }

                Event selectedEvent = (Event) pAdapterView.getAdapter().getItem(pI);
                controller.showMessenger(selectedEvent);
            }
        });

        eventsListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> pAdapterView, View pView, int pI, long pL) {

                // Only Event rows get a context menu, but returning true consumes every long press
                // so no click follows.
                if(pAdapterView.getAdapter().getItem(pI) instanceof Event){
                    Event event = (Event) pAdapterView.getAdapter().getItem(pI);
                    controller.showContextMenu(event);
                }

                return true;
            }
        });

        // The labels come from a string array resource, and their order must match the ids in
        // onCreateLoader, because the selected position decides the filter.
        String[] filterArray = getResources().getStringArray(R.array.activity_stream_filter);

        ArrayAdapter dataAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, filterArray);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        streamFilter = rootView.findViewById(R.id.activity_stream_filter_selector);
        streamFilter.setAdapter(dataAdapter);

        // The listener is attached from a runnable posted to the spinner, so it is registered only
        // after onCreateView has returned.
        streamFilter.post(new Runnable() {
            @Override
            public void run() {
                streamFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // loader ids are the selected spinner position plus one
                        try {
                            getLoaderManager()
                                    .restartLoader(i + 1, null, ActivityStreamFragment.this);
                        } catch (IllegalStateException exception){
                            // If getLoaderManager or the restart throws, for example when the
                            // fragment is detached from its activity, the error is logged and the
                            // list keeps its current content.
                            Logger.warning(getClass(), exception.getMessage());
                            exception.printStackTrace();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // When BaseFragment reports no view created, nothing is loaded.
        if(!isViewCreated()) return;

        loadMessagesStream();
    }

    @Override
    public void onCreateOptionsMenu(Menu paramMenu,
                                    MenuInflater menuInflater){
        // Clearing the menu first stops items added earlier from piling up next to this menu.
        paramMenu.clear();
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_main_settings, paramMenu);
    }

    @Override
    public Controller getController() {
        return controller;
    }

    @Override
    public int getFragmentResource() {
        return R.layout.fragment_activity_stream;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The controller is null when onCreateView never got a root view.
        if(controller != null)
            controller.destroy();
    }

    /**
     * Puts the list into its loading state, then starts or restarts the loader for the current
     * spinner position, and the result arrives later in onLoadFinished. The eventsListView check
     * also covers streamFilter, since onCreateView binds both on the same path.
     */
    public void loadMessagesStream() {
        if (eventsListView == null)
            return;

        loadingActivitiesStatus.setVisibility(View.VISIBLE);
        loadingActivitiesStatus.setText(R.string.loading);
        // The list stays disabled until onLoadFinished enables it again.
        eventsListView.setEnabled(false);
        eventsListView.clearAll();
        eventsListView.notifyDataSetChanged();

        // The first call registers the loader and later calls restart it for the selected filter.
        if (loader == null) loader = getLoaderManager()
                .initLoader(streamFilter.getSelectedItemPosition() + 1, null, ActivityStreamFragment.this );
        else loader = getLoaderManager()
                .restartLoader(streamFilter.getSelectedItemPosition() + 1, null, ActivityStreamFragment.this);
    }

    @Override
    public void onFocused() {
        super.onFocused();
        // Queries the stream again for the current filter each time the fragment is focused;
        // streamFilter must already be bound by onCreateView.
        getLoaderManager().restartLoader(streamFilter.getSelectedItemPosition() + 1,
                null, ActivityStreamFragment.this);
    }
}
