/*
 * Lists call history in a ListView whose adapter is built entirely by a CallHistoryLoader and
 * handed over in onLoadFinished. onCreateView binds the views, and onViewCreated starts the first
 * load. Later loadCallHistory calls reuse the same loader, copy the missed-calls-only flag from
 * the controller and force a reload. A tap and a long press both open the controller's action
 * sheet for the row's CallEvent and differ only in the flag they pass.
 */
package com.evbelia.mobiledroid.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.controller.CallLogListController;
import com.evbelia.mobiledroid.controller.Controller;
import com.evbelia.mobiledroid.data.adapters.CallLogListAdapter;
import com.evbelia.mobiledroid.data.loaders.CallHistoryLoader;
import com.evbelia.mobiledroid.model.event.CallEvent;

@Deprecated
public class CallLogListFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<CallLogListAdapter> {
    public TextView loadingCallLogsStatus;

    public ListView callLogListView;

    private CallLogListController controller;

    /**
     * Set by the first loadCallHistory call; after that the same loader is reused rather than
     * created again.
     */
    private Loader loader;

    public View onCreateView(LayoutInflater paramLayoutInflater,
                             ViewGroup paramViewGroup,
                             Bundle paramBundle) {

        View rootView = getView(paramLayoutInflater);
        if(rootView == null)
            return null;

        loadingCallLogsStatus = rootView.findViewById(R.id.loadingCallLogsStatus);
        callLogListView = rootView.findViewById(R.id.callLogListView);

        if(controller == null)
            controller = new CallLogListController(this);

        callLogListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> pAdapterView, View pView, int pI, long pL) {
                // Every row is cast to CallEvent, so the adapter must hold only call entries.
                CallEvent entry = (CallEvent) pAdapterView.getAdapter().getItem(pI);
                // Passes true for a tap, while the long-press handler passes false for the same
                // action sheet.
                controller.showActionSheet(entry, true);
            }
        });

        callLogListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
                CallEvent entry = (CallEvent)parent.getAdapter().getItem(pos);
                controller.showActionSheet(entry, false);
                return true;
            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // When BaseFragment reports no view created, no call history is loaded.
        if(!isViewCreated())
            return;

        loadCallHistory();
    }

    @Override
    public Controller getController() {
        return controller;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(controller != null)
            controller.destroy();

        // Clearing the field makes a later getController return null instead of a destroyed
        // controller.
        controller = null;
    }

    /**
     * Shows the loading text and disables the list until onLoadFinished delivers an adapter.
     */
    private void loadCallHistory() {
        loadingCallLogsStatus.setVisibility(View.VISIBLE);
        loadingCallLogsStatus.setText(R.string.loading);
        callLogListView.setEnabled(false);

        if (loader == null) loader = getLoaderManager().initLoader(5, null, this );
        else {
            // On later calls the missed-calls-only choice is copied from the controller before
            // forceLoad, so the reload uses the current filter.
            CallHistoryLoader callHistoryLoader = (CallHistoryLoader) loader;
            callHistoryLoader.setShowMissedCallsOnly(controller.isShowMissedCallsOnly());
            loader.forceLoad();
        }
    }

    @Override
    public int getFragmentResource() {
        return R.layout.mx_call_log_activity;
    }

    @Override
    public Loader<CallLogListAdapter> onCreateLoader(int id, Bundle args) {
        return null;
    }

    @Override
    public void onLoadFinished(Loader<CallLogListAdapter> loader, CallLogListAdapter adapter) {
        // A null adapter leaves the loading text and the disabled list as they were.
        if (adapter != null && isAdded()) {
            callLogListView.setAdapter(adapter);
            callLogListView.setEnabled(true);

            // With no entries the status text stays visible and now says there are none, while the
            // empty list is enabled.
            if (adapter.getCount() == 0){
                loadingCallLogsStatus.setText(R.string.no_entries);
                return;
            }
            loadingCallLogsStatus.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoaderReset(Loader<CallLogListAdapter> loader) {

    }
}
