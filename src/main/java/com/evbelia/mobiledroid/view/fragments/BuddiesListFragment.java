/*
 * Shows and searches the buddy list through one BuddiesListController and one loader. onCreateView
 * builds the views and the controller, onViewCreated shows the loading state and starts loader 2,
 * and onLoadFinished hands the loaded adapter to both the controller and the ListView. Search
 * queries and long presses work only through that adapter and controller, so they need
 * onLoadFinished to have run first. The controller lives from the first onCreateView until
 * onDestroy.
 */
package com.evbelia.mobiledroid.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.controller.Controller;
import com.evbelia.mobiledroid.controller.contacts.BuddiesListController;
import com.evbelia.mobiledroid.data.adapters.BuddyListAdapter;
import com.evbelia.mobiledroid.data.loaders.BuddyListLoader;
import com.evbelia.mobiledroid.model.contacts.ContactMX;

/**
 * Buddies tab: the user's favourite contacts, searchable from the menu. A row opens the chat, its
 * call icon calls, and a long press opens the contact's menu. Loader 2 loads the list; the
 * controller restarts it when the address book changes.
 */
public class BuddiesListFragment extends SearchableFragment implements LoaderManager.LoaderCallbacks<BuddyListAdapter> {
    public ListView buddiesListView;
    public TextView loadingBuddiesStatus;

    private BuddiesListController controller;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public int getFragmentResource() {
        return R.layout.fragment_buddies_list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getFragmentResource(), container, false);
        if (view == null) return view;

        loadingBuddiesStatus = view.findViewById(R.id.loadingBuddiesStatus);
        buddiesListView = view.findViewById(R.id.buddiesListView);
        // Buddies are added from a contact's menu, so the add button stays hidden.
        view.findViewById(R.id.fabAdd).setVisibility(View.GONE);

        // onDestroyView does not clear the controller, so a view created again reuses the same
        // one; only onDestroy ends it.
        if (controller == null) controller = new BuddiesListController(this);

        buddiesListView.setOnItemLongClickListener((parent, itemView, position, id) -> {
            // The row's item is read from the adapter that onLoadFinished installs, and is cast to
            // ContactMX.
            controller.showContextMenu((ContactMX) parent.getAdapter().getItem(position));
            return true;
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!isViewCreated()) return;

        // The list stays disabled under the loading text until onLoadFinished enables it.
        loadingBuddiesStatus.setVisibility(View.VISIBLE);
        loadingBuddiesStatus.setText(R.string.loading);
        buddiesListView.setEnabled(false);

        // initLoader reuses an existing loader with id 2 and delivers its last result rather than
        // loading again.
        LoaderManager.getInstance(this).initLoader(2, null, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter re-reads the sort from settings when it refreshes.
        ListAdapter adapter = buddiesListView != null ? buddiesListView.getAdapter() : null;
        if (adapter instanceof BuddyListAdapter) {
            ((BuddyListAdapter) adapter).notifyDataSetChanged();
        }
    }

    @Override
    public Loader<BuddyListAdapter> onCreateLoader(int id, Bundle args) {
        // The cast goes through the raw Loader type so the result fits the callbacks'
        // Loader<BuddyListAdapter> type.
        return (Loader<BuddyListAdapter>) (Loader) new BuddyListLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<BuddyListAdapter> loader, BuddyListAdapter adapter) {
        // A null result leaves the loading state as it was. A result that arrives after the
        // fragment is detached is ignored.
        if (adapter == null || !isAdded()) return;

        // The same adapter serves as the controller's callback and action listener, so the
        // controller's changes reach the shown list.
        controller.setCallback(adapter);
        controller.setAdapterActionListener(adapter);
        buddiesListView.setAdapter(adapter);
        buddiesListView.setEnabled(true);

        // An empty list keeps the status text visible, now reading no_contacts instead of loading.
        if (adapter.getCount() == 0) {
            loadingBuddiesStatus.setText(R.string.no_contacts);
            loadingBuddiesStatus.setVisibility(View.VISIBLE);
        } else {
            loadingBuddiesStatus.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoaderReset(Loader<BuddyListAdapter> loader) {}

    @Override
    void onQuerySearch(String query) {
        // A query made before the loader has installed a BuddyListAdapter is dropped.
        ListAdapter adapter = buddiesListView != null ? buddiesListView.getAdapter() : null;
        if (adapter instanceof BuddyListAdapter) {
            ((BuddyListAdapter) adapter).getFilter().filter(query);
        }
    }

    @Override
    public Controller getController() {
        return controller;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The controller is null here if onCreateView never ran.
        if (controller != null) controller.destroy();
        controller = null;
    }
}
