/*
 * Shows the user's instant-messaging groups in a list, with a spinner that picks which group type
 * is loaded and a floating action menu for creating or joining a group. Both a spinner selection
 * and a focus event restart a loader whose id is the spinner position plus one. onCreateLoader
 * turns that id into a group type, passes the type to the controller and builds an
 * IMGroupListLoader. onLoadFinished installs the adapter that loader produces on the list. Taps,
 * long presses and menu buttons all go to one IMGroupListController, which is created once per
 * fragment instance.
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.controller.Controller;
import com.evbelia.mobiledroid.controller.IMGroupListController;
import com.evbelia.mobiledroid.data.adapters.IMGroupListAdapter;
import com.evbelia.mobiledroid.data.loaders.IMGroupListLoader;
import com.evbelia.mobiledroid.model.instantmessage.IMGroup;
import com.evbelia.mobiledroid.mvvm.ui.common.results.GetExtWebLinkContract;
import com.evbelia.mobiledroid.view.components.fab.FloatingActionButton;
import com.evbelia.mobiledroid.view.components.fab.FloatingActionMenu;
import com.evbelia.mobiledroid.view.components.material.views.Spinner;

public class IMGroupFragment extends BaseFragment
                                implements LoaderManager.LoaderCallbacks<IMGroupListAdapter> {
    public ListView groupsListView;
    public Spinner spinner;
    public ProgressBar groupsLoadProgress;
    private IMGroupListController controller;

    public ActivityResultLauncher<String> getLink;

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launcher is registered in onCreate because registerForActivityResult must be called
        // while the fragment is being created. The callback shows a toast only when the contract
        // yields a non-null link.
        getLink = registerForActivityResult(new GetExtWebLinkContract(), current_link -> {
            if (current_link != null) {
                Toast.makeText(getContext(), getString(R.string.link_copied_to_clipboard), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A null view from the base class is returned at once, so none of the listeners below are
        // wired.
        View view = getView(inflater);
        if (view == null) return view;

        groupsLoadProgress = view.findViewById(R.id.im_groups_load);
        groupsListView = view.findViewById(R.id.im_groups_list);
        final FloatingActionMenu fabImGroup = view.findViewById(R.id.im_group_fab);
        FloatingActionButton fabNew = view.findViewById(R.id.im_group_fab_new);
        FloatingActionButton fabJoinToGroup = view.findViewById(R.id.im_group_fab_join);

        // The controller is created only if absent, so the same one survives a rebuilt view for as
        // long as this fragment instance lives.
        if (controller == null) controller = new IMGroupListController(this);

        groupsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The row's item is read from whatever adapter the last load installed, so this
                // cast assumes that adapter holds IMGroup objects.
                final IMGroup imGroup = (IMGroup)parent.getAdapter().getItem(position);
                controller.showMessenger(imGroup); // Open conference box
            }
        });

        groupsListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                int position, long id) {
                final IMGroup imGroup = (IMGroup)parent.getAdapter().getItem(position);
                controller.showContextMenu(imGroup);
                // Returning true consumes the long press, so no ordinary item click follows it.
                return true;
            }
        });

        fabNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fabImGroup.close(true);
                controller.createImGroup(); // Create new ImGroup
            }
        });

        fabJoinToGroup.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                fabImGroup.close(true);
                controller.joinToGroup();
            }
        });

        final String[] items = getResources().getStringArray(R.array.pager_im_group_items);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, items);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner =  view.findViewById(R.id.im_group_type_selector);
        spinner.setAdapter(adapter);
        // The selection listener is attached from a posted runnable, so it is in place only after
        // the current main-thread work finishes. Selections made before then restart no loader.
        spinner.post(new Runnable() {
            public void run() {
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Loader ids are 1-based: position 0 restarts loader 1, which
                        // onCreateLoader maps to MY. restartLoader drops any existing loader with
                        // that id and builds a new one.
                        getLoaderManager().restartLoader(position + 1, null, IMGroupFragment.this);
                    }

                    @Override public void onNothingSelected(AdapterView<?> parent) {}
                });
            }
        });

        return view;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_main_settings, menu);
    }

    @Override
    public void onFocused() {
        super.onFocused();
        // The progress bar is shown before the reload and is hidden again only by a non-null
        // result in onLoadFinished.
        groupsLoadProgress.setVisibility(View.VISIBLE);
        // Reloads the type currently selected in the spinner; for example, position 2 gives id 3
        // and therefore the PRIVATE list.
        getLoaderManager().restartLoader(spinner.getSelectedItemPosition() + 1, null, this);
    }

    @Override public Loader<IMGroupListAdapter> onCreateLoader(int id, Bundle args) {
        // Ids 1, 2 and 3 pick MY, PUBLIC and PRIVATE, and any other id falls back to MY. Each case
        // also sets the controller's folder type, so the controller follows the most recently
        // created loader.
        switch (id) {
            case 1:
                controller.setFolderType(IMGroup.ImGroupType.MY);
                // The raw Loader cast lets the loader be returned under this callback's generic
                // type; nothing checks its result type at runtime.
                return (Loader<IMGroupListAdapter>) (Loader) new IMGroupListLoader(this, IMGroup.ImGroupType.MY);
            case 2:
                controller.setFolderType(IMGroup.ImGroupType.PUBLIC);
                return (Loader<IMGroupListAdapter>) (Loader) new IMGroupListLoader(this, IMGroup.ImGroupType.PUBLIC);
            case 3:
                controller.setFolderType(IMGroup.ImGroupType.PRIVATE);
                return (Loader<IMGroupListAdapter>) (Loader) new IMGroupListLoader(this, IMGroup.ImGroupType.PRIVATE);
            default:
                controller.setFolderType(IMGroup.ImGroupType.MY);
                return (Loader<IMGroupListAdapter>) (Loader) new IMGroupListLoader(this, IMGroup.ImGroupType.MY);
        }
    }

    @Override public void onLoadFinished(Loader<IMGroupListAdapter> loader, IMGroupListAdapter data) {
        // A null result, or a fragment that is no longer added, leaves the list and the progress
        // bar as they were.
        if (data == null) return;
        if (!isAdded()) return;
        groupsListView.setAdapter(data);
        groupsListView.setEnabled(true);
        groupsLoadProgress.setVisibility(View.GONE);
    }

    @Override public void onLoaderReset(Loader<IMGroupListAdapter> loader) { }

    @Override public int getFragmentResource() {
        return R.layout.fragment_im_group;
    }

    @Override public Controller getController() {
        return null;
    }
}
