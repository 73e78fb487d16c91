/*
 * Lists the members of one conference, loaded by a ConferenceMembersLoader for the conference id
 * and members type passed in the fragment arguments. onViewCreated shows a loading text, disables
 * the list, builds the MembersListController from the arguments, and then starts or re-runs the
 * loader. onLoadFinished installs the resulting adapter, hands it to the controller, and either
 * hides the status text or shows an empty-list message. The controller lives until onDestroy.
 */
package com.evbelia.mobiledroid.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.controller.Controller;
import com.evbelia.mobiledroid.controller.messenger.MembersListController;
import com.evbelia.mobiledroid.data.adapters.ConferenceMembersAdapter;
import com.evbelia.mobiledroid.data.loaders.ConferenceMembersLoader;
import com.evbelia.mobiledroid.model.instantmessage.ConferenceId;

public class MembersListFragment extends BaseFragment
                                        implements LoaderManager.LoaderCallbacks<ConferenceMembersAdapter> {
    private MembersListController controller;
    public ListView membersListView;
    public TextView loadingBuddiesStatus;
    private FloatingActionButton fabAdd;
    private Loader loader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(getFragmentResource(), container, false);

        if (view == null) return view;
        loadingBuddiesStatus = view.findViewById(R.id.loadingBuddiesStatus);
        membersListView = view.findViewById(R.id.buddiesListView);
        fabAdd = view.findViewById(R.id.fabAdd);
        // The add button in this layout is hidden, so members cannot be added from here.
        fabAdd.setVisibility(View.GONE);

        membersListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes long presses, so they trigger nothing and no item click
                // follows.
                return true;
            }
        });
        membersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stops here when the base class reports that the view was not created, leaving the
        // controller and loader untouched.
        if (!isViewCreated()) return;

        loadingBuddiesStatus.setVisibility(View.VISIBLE);
        loadingBuddiesStatus.setText(R.string.loading);
        membersListView.setEnabled(false);

        if (controller == null) {
            // Both arguments are required: a missing bundle or type name fails here, and valueOf
            // throws for a name that is not a MembersType constant.
            final String membersTypeName = getArguments().getString("MEMBERS_CONFERENCE_TYPE");
            final ConferenceId conferenceId = (ConferenceId) getArguments().getSerializable("CONFERENCE_ID");

            controller = new MembersListController(this, conferenceId,
                    ConferenceMembersLoader.MembersType.valueOf(membersTypeName));
        }

        // The first call starts loader 8. On a later view creation, the kept loader is forced to
        // load again instead.
        if (loader == null) {
            loader = getLoaderManager().initLoader(8, null, this);
        } else {
            loader.forceLoad();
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
    public void onFocused() {
        super.onFocused();
        getLoaderManager().restartLoader(2, null, this);
    }

    @Override public Loader<ConferenceMembersAdapter> onCreateLoader(int id, Bundle args) {
        // The conference id is read again from the arguments and the members type comes from the
        // controller. The controller must therefore exist before this loader is created, which the
        // order of steps in onViewCreated ensures.
        return (Loader<ConferenceMembersAdapter>) (Loader) new ConferenceMembersLoader(this,
                (ConferenceId) getArguments().getSerializable("CONFERENCE_ID"),
                controller.getMembersType());
    }

    @Override
    public void onLoadFinished(Loader<ConferenceMembersAdapter> loader,
                               ConferenceMembersAdapter data) {
        if (data == null) return;
        if (!isAdded()) return;
        membersListView.setAdapter(data);
        controller.setAdapterActionListener(data);
        membersListView.setEnabled(true);

        // An empty result keeps the status text visible but switches it from the loading text to
        // the no-contacts message.
        if (data.getCount() == 0) {
            loadingBuddiesStatus.setText(R.string.no_contacts);
            loadingBuddiesStatus.setVisibility(View.VISIBLE);
        } else {
            loadingBuddiesStatus.setVisibility(View.GONE);
            data.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoaderReset(Loader<ConferenceMembersAdapter> loader) { }

    @Override public int getFragmentResource() {
        return R.layout.fragment_buddies_list;
    }

}
