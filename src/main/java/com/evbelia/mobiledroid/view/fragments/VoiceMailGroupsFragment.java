/*
 * Lists agent roles for voicemail access and hands a tapped role to VoiceMailGroupsController. The
 * roles come from an AgentRoleLoader under the fixed loader id 10, started once the view exists
 * and restarted on configuration changes. Each result is copied, and a synthetic entry named from
 * resources is inserted at position 0, so the list is never empty once loaded. For example, two
 * loaded roles give three rows, with the synthetic one first.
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

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.controller.Controller;
import com.evbelia.mobiledroid.controller.voicemail.VoiceMailGroupsController;
import com.evbelia.mobiledroid.data.adapters.VoiceMailGroupsAdapter;
import com.evbelia.mobiledroid.data.loaders.AgentRoleLoader;
import com.evbelia.mobiledroid.model.callgroup.AgentRole;

import java.util.ArrayList;
import java.util.List;

public class VoiceMailGroupsFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<List<AgentRole>> {

    public ListView voiceMailGroupsListView;
    private VoiceMailGroupsController controller;
    public TextView loadingVoiceMailGroupsStatus;

    @Override
    public int getFragmentResource() {
        return R.layout.fragment_voice_mail_groups;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = getView(inflater);
        if (view == null) return null;

        loadingVoiceMailGroupsStatus = view.findViewById(R.id.voice_mail_groups_load_status);
        voiceMailGroupsListView = view.findViewById(R.id.voice_mail_groups_list);

        // Created on the first onCreateView and reused if the view is recreated while the fragment
        // lives.
        if (controller == null) {
            controller = new VoiceMailGroupsController(this);
        }

        voiceMailGroupsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 yields the synthetic role, which has only its name set.
                AgentRole agentRole = (AgentRole) parent.getAdapter().getItem(position);
                controller.showVoiceMail(agentRole);
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!isViewCreated()) return;

        loadingVoiceMailGroupsStatus.setVisibility(View.VISIBLE);
        loadingVoiceMailGroupsStatus.setText(R.string.loading);
        // Stays disabled until onLoadFinished enables it.
        voiceMailGroupsListView.setEnabled(false);

        // initLoader reuses an existing loader under id 10 and its last result if there is one;
        // otherwise it calls onCreateLoader.
        getLoaderManager().initLoader(10, null, this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_main_settings, menu);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // restartLoader discards the current loader for id 10 and loads the roles again after a
        // configuration change.
        getLoaderManager().restartLoader(10, null, VoiceMailGroupsFragment.this);
    }

    @Override
    public Loader<List<AgentRole>> onCreateLoader(int id, Bundle args) {
        // The id is ignored, so any id gets an AgentRoleLoader.
        return (Loader<List<AgentRole>>) (Loader) new AgentRoleLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<List<AgentRole>> loader, List<AgentRole> data) {
        // getString below needs an attached fragment, so a late result is dropped.
        if (!isAdded()) {
            return;
        }

        voiceMailGroupsListView.setEnabled(true);
        loadingVoiceMailGroupsStatus.setVisibility(View.GONE);

        // A null result becomes an empty list, so only the synthetic entry is shown.
        if (data == null) {
            data = new ArrayList<>();
        } else {
            // A copy: the loader keeps its list and may deliver it again.
            data = new ArrayList<>(data);
        }

        AgentRole group = new AgentRole();
        group.setName(getString(R.string.voice_mail_my_agent_role));
        data.add(0, group);

        // A new adapter is built for each result instead of updating the old one.
        VoiceMailGroupsAdapter adapter = new VoiceMailGroupsAdapter(data);
        voiceMailGroupsListView.setAdapter(adapter);
    }

    @Override
    public void onLoaderReset(Loader<List<AgentRole>> loader) {

    }

    @Override
    public Controller getController() {
        return null;
    }
}
