/*
 * Shows the faxes of one media folder named in the fragment arguments and lets the user open or
 * act on each one. onViewCreated builds FaxListController from the folder type and title arguments
 * and asks it to load faxes. Results from FaxesListLoader arrive in onLoadFinished, replace the
 * list contents and hide the progress bar. A tap downloads the fax and cancels its notification, a
 * long press opens the controller's context menu, and an OK activity result is forwarded to the
 * controller. The controller is cancelled and destroyed with the view, so each new view gets a new
 * one.
 */
package com.evbelia.mobiledroid.view.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.controller.Controller;
import com.evbelia.mobiledroid.controller.FaxListController;
import com.evbelia.mobiledroid.data.loaders.FaxesListLoader;
import com.evbelia.mobiledroid.model.MediaTrack;
import com.evbelia.mobiledroid.model.callgroup.AgentRole;
import com.evbelia.mobiledroid.model.fax.Fax;
import com.evbelia.mobiledroid.notification.proxy.FaxProxy;
import com.evbelia.mobiledroid.view.components.FaxesListView;

import java.util.List;

public class FaxListFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<List<Fax>> {
    public FaxesListView faxListView;
    public ProgressBar faxesLoadProgress;

    private FaxListController controller;

    public FaxListFragment() {
        // Menu callbacks are requested, but onCreateOptionsMenu adds nothing.
        setHasOptionsMenu(true);
    }

    @Override
    public int getFragmentResource() {
        return R.layout.incoming_fax_list_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getFragmentResource(), container, false);

        if (view == null)
            return view;

        faxListView = (FaxesListView)view.findViewById(R.id.incomingFaxListView);
        faxesLoadProgress = (ProgressBar)view.findViewById(R.id.faxes_load);

        faxListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Fax f = (Fax)parent.getAdapter().getItem(position);
                controller.downloadFax(f, false, true);

                FaxProxy proxy = new FaxProxy(f);
                // The notification tag is the sender name joined directly to the owner id, e.g.
                // "Front desk" and 17 give "Front desk17".
                proxy.cancel(f.getFromName() + f.getOwnerId()); // clear notifications
            }
        });

        faxListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Fax f = (Fax)parent.getAdapter().getItem(position);
                controller.showContextMenu(f);
                // Returning true consumes the long press, so no normal click follows it.
                return true;
            }
        });

        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (controller == null) {
            // Both arguments are read only when no controller exists; valueOf throws if the folder
            // type string is missing or matches no FolderType constant.
            String mediaFolderType = getArguments().getString("MEDIA_FOLDER_TYPE");
            String title = getArguments().getString("UI_CATEGORY_TITLE");
            controller = new FaxListController(this, MediaTrack.FolderType.valueOf(mediaFolderType), title);
        }

        // Loading starts again with each new view.
        controller.loadFaxes();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Restarts loader 9 through onCreateLoader, which needs the controller for its folder
        // type.
        LoaderManager.getInstance(this).restartLoader(9, null, FaxListFragment.this);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Loading is cancelled before the controller is destroyed, and clearing the field makes
        // the next onViewCreated create a new controller.
        if (controller != null) {
            controller.cancelLoading(true);
            controller.destroy();
            controller = null;
        }
    }

    @Override
    public Controller getController() {
        return controller;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        controller = null;
    }

    // LoaderManager callbacks
    @NonNull
    @Override
    public Loader<List<Fax>> onCreateLoader(int id, Bundle args) {
        // Needs a live controller for the folder type and reads the "AGENT_ROLE" parcelable
        // argument, which stays null after the cast if it is absent.
        return (Loader<List<Fax>>) (Loader) new FaxesListLoader(FaxListFragment.this, controller.getFolderType(), (AgentRole)this.getArguments().getParcelable("AGENT_ROLE"));
    }
    @Override
    public void onLoadFinished(@NonNull Loader<List<Fax>> loader, List<Fax> data){
        // Null results and results delivered after detachment leave the list and progress bar
        // unchanged.
        if (data == null || !isAdded())
            return;

        // Clearing first makes each delivery replace the list rather than add to it.
        faxListView.clearAll();
        faxListView.append(data);
        faxListView.setEnabled(true);

        faxesLoadProgress.setVisibility(View.GONE);
    }
    @Override
    public void onLoaderReset(@NonNull Loader<List<Fax>> loader) {}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result code, such as a cancel, is ignored.
        if (resultCode == Activity.RESULT_OK) {
            controller.forward(data);
        }
    }
}
