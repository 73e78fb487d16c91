/*
 * Shows parked call slots in a RecyclerView whose adapter reports back to this fragment as its
 * callback. A tapped slot is passed to the ParkedCallsListController to pick the call up. Changes
 * in the adapter's emptiness toggle a placeholder text. The controller is created together with
 * the view if absent, and destroyed in onDestroy.
 */
package com.evbelia.mobiledroid.view.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.comm.csta.ParkSlotEntry;
import com.evbelia.mobiledroid.controller.Controller;
import com.evbelia.mobiledroid.controller.ParkedCallsListController;
import com.evbelia.mobiledroid.data.adapters.parkedcalls.ParkedCallListAdapter;
import com.evbelia.mobiledroid.data.adapters.parkedcalls.ParkedCallListAdapterCallback;

import org.jetbrains.annotations.NotNull;

public class ParkedCallsListFragment extends BaseFragment
        implements ParkedCallListAdapterCallback {
    private ParkedCallsListController controller;
    public RecyclerView parkedRecyclerView;

    private TextView tvEmptyListPlaceholder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = getView(inflater);
        if (view == null)
            return view;

        parkedRecyclerView = view.findViewById(R.id.parkedCallsListView);

        tvEmptyListPlaceholder = view.findViewById(R.id.tvEmptyListPlaceholder);

        if (controller == null)
            controller = new ParkedCallsListController(this);

        // Declares that changes to adapter content do not change the RecyclerView's own size, so
        // it can skip a full relayout when they happen.
        parkedRecyclerView.setHasFixedSize(true);
        // Passing this fragment as the callback routes item taps to onItemClick and emptiness
        // changes to onListEmptinessChanged.
        parkedRecyclerView.setAdapter(new ParkedCallListAdapter(getContext(), this));

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!isViewCreated())
            return;
    }

    @Override
    public void onItemClick(ParkSlotEntry item) {
        controller.pickUpCall(item);
    }

    @Override public void onListEmptinessChanged(boolean empty) {
        // An empty list shows the placeholder; a non-empty one removes the placeholder from
        // layout.
        int visibility = empty ? View.VISIBLE : View.GONE;
        tvEmptyListPlaceholder.setVisibility(visibility);
    }

    @Override public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_main_settings, menu);
    }

    @Override public void onConfigurationChanged(@NotNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ParkedCallListAdapter adapter = (ParkedCallListAdapter) parkedRecyclerView.getAdapter();
        if (adapter != null) {
            // Setting the same adapter again makes the RecyclerView drop its current item views
            // and bind new ones under the new configuration.
            parkedRecyclerView.setAdapter(adapter);
        }
    }

    @Override
    public Controller getController() {
        return controller;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (controller != null) controller.destroy();
        controller = null;
    }

    @Override
    public int getFragmentResource() {
        return R.layout.parked_calls_list_fragment;
    }
}
