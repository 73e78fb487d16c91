/*
 * Lists fax groups as agent roles loaded asynchronously by AgentRoleLoader, with an extra entry
 * for the user's own role placed first. onViewCreated shows a loading status, disables the list
 * and starts loader 9. onLoadFinished builds the adapter and re-enables the list, and a
 * configuration change restarts the same loader. Tapping a row passes its AgentRole to
 * FaxGroupsController.showFax.
 */
package com.evbelia.mobiledroid.view.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.controller.Controller;
import com.evbelia.mobiledroid.controller.fax.FaxGroupsController;
import com.evbelia.mobiledroid.data.adapters.FaxGroupsAdapter;
import com.evbelia.mobiledroid.data.loaders.AgentRoleLoader;
import com.evbelia.mobiledroid.model.callgroup.AgentRole;

import java.util.ArrayList;
import java.util.List;

public class FaxGroupsFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<List<AgentRole>> {
    public ListView faxGroupsListView;

    public TextView loadingFaxGroupsStatus;

    private FaxGroupsController controller;

    @Override
    public int getFragmentResource() {
        return R.layout.fragment_fax_groups;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedIsntanceState) {
        View view = getView(inflater);
        if (view == null)
            return view;

        loadingFaxGroupsStatus = view.findViewById(R.id.fax_groups_load_status);

        faxGroupsListView = view.findViewById(R.id.fax_groups_list);
        // Created once and kept if onCreateView runs again.
        if (controller == null) {
            controller = new FaxGroupsController(this);
        }

        faxGroupsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AgentRole role = (AgentRole)parent.getAdapter().getItem(position);
                controller.showFax(role);
            }
        });

        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        if (!isViewCreated())
            return;

        loadingFaxGroupsStatus.setVisibility(View.VISIBLE);
        loadingFaxGroupsStatus.setText(R.string.loading);

        faxGroupsListView.setEnabled(false);
        // Loader id 9 is reused by restartLoader in onConfigurationChanged, so both calls address
        // the same loader.
        LoaderManager.getInstance(this).initLoader(9, null, FaxGroupsFragment.this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate settings menu
        menu.clear();
        inflater.inflate(R.menu.menu_main_settings, menu);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Restarting drops the loaded result and runs a new AgentRoleLoader through
        // onCreateLoader; the current adapter stays until onLoadFinished replaces it.
        LoaderManager.getInstance(this).restartLoader(9, null, FaxGroupsFragment.this);
    }

    @Override
    public Controller getController() {
        return null;
    }


    // LoaderManager callbacks
    @NonNull
    @Override
    public Loader<List<AgentRole>> onCreateLoader(int id, Bundle args) {
        // The double cast through the raw Loader type lets AgentRoleLoader be returned under this
        // generic signature.
        return (Loader<List<AgentRole>>) (Loader) new AgentRoleLoader(getActivity());
    }
    @Override
    public void onLoadFinished(@NonNull Loader<List<AgentRole>> loader, List<AgentRole> data){
        // Results delivered after the fragment has been detached are dropped.
        if (!isAdded())
            return;

        faxGroupsListView.setEnabled(true);
        loadingFaxGroupsStatus.setVisibility(View.GONE);

        // A null result still yields a list holding only the own-role entry, so the list always
        // has at least one row.
        List<AgentRole> roles = new ArrayList<>();
        if (data != null)
            roles.addAll(data);
        // The own-role entry has only a name set; inserting at index 0 turns loaded roles [A, B]
        // into [own, A, B].
        AgentRole myRole = new AgentRole();
        myRole.setName(getString(R.string.fax_my_agent_role));
        roles.add(0, myRole);

        FaxGroupsAdapter adapter = new FaxGroupsAdapter(roles);
        faxGroupsListView.setAdapter(adapter);
    }
    @Override
    public void onLoaderReset(@NonNull Loader<List<AgentRole>> loader) {}
}
