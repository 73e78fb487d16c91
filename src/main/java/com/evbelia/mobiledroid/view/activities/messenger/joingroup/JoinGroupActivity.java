/*
 * Shows the instant-message groups delivered by a loader, lets the user pick one and hands the
 * first selected group to JoinGroupController to join. onCreate binds the views, disables the join
 * button, installs the tap listeners and creates the controller. When the loader delivers,
 * onLoadFinished wraps the list in a JoinImGroupsAdapter, swaps the progress bar for the list and
 * connects the search field to the adapter's filter. The list adapter exists only after that
 * callback, so both listeners read it back from the list view rather than from a field.
 */
package com.evbelia.mobiledroid.view.activities.messenger.joingroup;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.controller.messenger.JoinGroupController;
import com.evbelia.mobiledroid.data.adapters.JoinImGroupsAdapter;
import com.evbelia.mobiledroid.data.loaders.ImJoinGroupsLoader;
import com.evbelia.mobiledroid.model.instantmessage.IMGroup;
import com.evbelia.mobiledroid.view.activities.BaseActivity;
import com.evbelia.mobiledroid.view.components.material.views.ButtonRectangle;
import com.evbelia.mobiledroid.view.components.material.views.edittext.MaterialEditText;

import java.util.List;

public class JoinGroupActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<List<IMGroup>> {

    public ListView groupsListView;

    private ProgressBar groupsLoadProgress;

    private JoinGroupController controller;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_group);
        initToolbarTitleAndArrow(R.string.im_group_join, true);

        groupsLoadProgress = findViewById(R.id.im_groups_load);
        groupsListView = findViewById(R.id.im_groups_list);
        final ButtonRectangle joinGroup = findViewById(R.id.im_group_join);

        joinGroup.setEnabled(false);
        groupsListView.setTextFilterEnabled(true);

        // Each tap marks the tapped group as selected in the adapter and redraws the rows. The
        // join button's enabled state then follows whatever the adapter reports about its
        // selection.
        groupsListView.setOnItemClickListener((parent, view, position, id) -> {
            JoinImGroupsAdapter adapter = (JoinImGroupsAdapter) parent.getAdapter();
            adapter.setSelectedGroup(adapter.getItem(position).getId(), true);
            adapter.notifyDataSetChanged();

            joinGroup.setEnabled(adapter.hasSelectedContacts());
        });

        joinGroup.setOnClickListener(v -> {
            JoinImGroupsAdapter joinImGroupsAdapter = (JoinImGroupsAdapter) groupsListView.getAdapter();
            List<IMGroup> selectedGroups = joinImGroupsAdapter.getSelectedGroups();
            // With nothing selected the click does nothing. Otherwise only the first selected
            // group is joined, even if several are selected.
            if (!selectedGroups.isEmpty()) {
                controller.joinToGroup(selectedGroups.get(0));
            }
        });

        // The controller is created after the listeners are installed, which still works because
        // they read it only when tapped, after onCreate has returned.
        if (controller == null) {
            controller = new JoinGroupController(this);
        }
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Loader<List<IMGroup>> onCreateLoader(int id, @Nullable Bundle args) {
        // The cast through the raw Loader type lets the compiler accept the returned loader as
        // Loader<List<IMGroup>>, which is why unchecked warnings are suppressed.
        return (Loader<List<IMGroup>>) (Loader) new ImJoinGroupsLoader(this);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<List<IMGroup>> loader, List<IMGroup> data) {
        final JoinImGroupsAdapter adapter = new JoinImGroupsAdapter(data);
        // If the activity is already finishing, the adapter is built but never attached and no
        // search listener is added.
        if (!isFinishing()) {
            groupsListView.setAdapter(adapter);
            groupsListView.setEnabled(true);
            groupsLoadProgress.setVisibility(View.GONE);

            final MaterialEditText searchText = findViewById(R.id.im_group_search_input);
            searchText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(final CharSequence s, int start, int before, int count) {
                    String lineSeparator = System.getProperty("line.separator");
                    // A typed line separator empties the field instead of filtering. setText("")
                    // fires this callback again with empty text, which then runs the filter.
                    if (s.toString().contains(lineSeparator)) {
                        searchText.setText("");
                        return;
                    }

                    Filter filter = adapter.getFilter();
                    // Filtering happens twice. The first pass uses the live CharSequence, and once
                    // it completes a second pass runs with a String copy of the same text.
                    filter.filter(s, new Filter.FilterListener() {

                        @Override
                        public void onFilterComplete(int count) {
                            Filter filter = adapter.getFilter();
                            filter.filter(s.toString());
                        }
                    });
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<List<IMGroup>> loader) {

    }

}
