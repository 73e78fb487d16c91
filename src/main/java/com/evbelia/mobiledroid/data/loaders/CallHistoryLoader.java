/*
 * Builds the call-log list adapter off the main thread for a CallLogListFragment. On each load it
 * asks the fragment's controller for the call logs, filtered by the missed-calls flag, and keeps
 * the new adapter so getDeliveredObject can hand it back.
 */
package com.evbelia.mobiledroid.data.loaders;

import androidx.fragment.app.Fragment;

import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.controller.CallLogListController;
import com.evbelia.mobiledroid.data.adapters.CallLogListAdapter;
import com.evbelia.mobiledroid.view.fragments.CallLogListFragment;

@Deprecated
public class CallHistoryLoader extends BaseLoader<CallLogListAdapter> {
    private CallLogListAdapter callLogListAdapter = null;
    private boolean showMissedCallsOnly;
    private CallLogListController controller = null;

    public CallHistoryLoader(Fragment fragment, boolean showMissedCallsOnly) {
        super(fragment.getActivity());
        this.showMissedCallsOnly = showMissedCallsOnly;
        // The fragment must be a CallLogListFragment whose controller is a CallLogListController,
        // or these casts throw ClassCastException.
        this.controller = (CallLogListController) ((CallLogListFragment)fragment).getController();
    }

    @Override
    public CallLogListAdapter loadInBackground() {
        // Returns null when the fragment had no controller, and caches each new adapter in
        // callLogListAdapter.
        return controller != null ?
                callLogListAdapter = new CallLogListAdapter(R.id.callLogListView, controller.getCallLogs(showMissedCallsOnly)) :
                null;
    }

    @Override
    protected Object getDeliveredObject() {
        return callLogListAdapter;
    }

    /**
     * Takes effect only on the next loadInBackground call.
     */
    public void setShowMissedCallsOnly(boolean showMissedCallsOnly) {
        this.showMissedCallsOnly = showMissedCallsOnly;
    }
}
