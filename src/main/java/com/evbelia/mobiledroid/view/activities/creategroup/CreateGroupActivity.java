/*
 * Shows a screen for naming a chat group and picking its members from an address book list.
 * onCreate wires the views, the name validator and the controller, then starts a loader.
 * onLoadFinished puts the loaded contacts in a multi-selection adapter, attaches search filtering,
 * and preselects any contact passed in. The create button validates the name first. It then calls
 * controller.updateGroup() when the intent carries IM_GROUP, or createGroup with the switch's
 * privacy type when the controller holds no group.
 */
package com.evbelia.mobiledroid.view.activities.creategroup;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.controller.CreateGroupController;
import com.evbelia.mobiledroid.data.adapters.addressbook.AddressBookPickerAdapter;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.data.loaders.ContactMXLoader;
import com.evbelia.mobiledroid.model.contacts.Contact;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.instantmessage.IMGroup;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.validator.BaseValidator;
import com.evbelia.mobiledroid.utils.validator.EditTextValidator;
import com.evbelia.mobiledroid.utils.validator.checkers.EmptySpaceChecker;
import com.evbelia.mobiledroid.utils.validator.checkers.LengthChecker;
import com.evbelia.mobiledroid.utils.validator.checkers.NotEmptyChecker;
import com.evbelia.mobiledroid.view.components.material.views.ButtonRectangle;
import com.evbelia.mobiledroid.view.components.material.views.edittext.MaterialEditText;
import com.evbelia.mobiledroid.view.components.material.views.switchbutton.SwitchButton;

import dagger.android.support.DaggerAppCompatActivity;

import java.util.List;

/**
 * Implementing the loader callbacks lets the support LoaderManager deliver the contact list to
 * onLoadFinished on the main thread.
 */
public class CreateGroupActivity extends DaggerAppCompatActivity implements LoaderManager.LoaderCallbacks<List<Contact>> {

    /**
     * Assigned in onCreate only when still null, and used by both the create button and
     * onLoadFinished.
     */
    private CreateGroupController controller;
    public  EditText              groupName;
    public  ListView              addressBookListView;
    public ButtonRectangle imCreateGroup;
    public  RelativeLayout privacyLayout;
    /**
     * Built after the click listener that uses it is registered, which is fine because no click
     * can arrive before onCreate returns.
     */
    private EditTextValidator     groupNameValidator;
    private ProgressBar           groupUsersLoadProgress;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_group);

        groupName = findViewById(R.id.im_group_name);
        privacyLayout = findViewById(R.id.im_group_private_layout);
        final SwitchButton imGroupPrivacyCheck = findViewById(R.id.im_group_privacy_check);
        // The switch starts checked, so a new group is PRIVATE unless the user turns it off.
        imGroupPrivacyCheck.setChecked(true);
        imCreateGroup = findViewById(R.id.im_group_create);
        groupUsersLoadProgress = findViewById(R.id.im_group_users_load);
        addressBookListView = findViewById(R.id.im_group_users_list);
        addressBookListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // The cast assumes every adapter item is a ContactMX, which holds because the
                // adapter is filled from a ContactMXLoader.
                final ContactMX selected = (ContactMX) parent.getAdapter().getItem(position);
                // Flipping the flag on the item is what marks a member, and notifyDataSetChanged
                // then redraws the row with its new state.
                selected.isSelected = !selected.isSelected;
                ((AddressBookPickerAdapter) parent.getAdapter()).notifyDataSetChanged();
            }
        });

        imCreateGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // In MANUAL mode the checkers run only here, when the button is pressed, not while
                // typing.
                groupNameValidator.performCheck();
                // A null result from checkConditions means every checker passed; any failure skips
                // both the update and the create paths.
                if (groupNameValidator.checkConditions() == null) {
                        if (getIntent().hasExtra("IM_GROUP")) {
                            controller.updateGroup();
                        } else if (controller.getImGroup() == null) {
                        // Example: with the switch on the type is PRIVATE, and with it off the
                        // type is PUBLIC.
                        final IMGroup.ImGroupType type = imGroupPrivacyCheck.isChecked() ? IMGroup.ImGroupType.PRIVATE : IMGroup.ImGroupType.PUBLIC;
                        controller.createGroup(type);
                    }
                }
            }
        });

        groupName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                // The button is enabled only while the name has a non-blank character, so typing "
                // " disables it.
                imCreateGroup.setEnabled(!StringUtils.isBlank(s.toString()));
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
            }
        });

        groupNameValidator = new EditTextValidator();
        groupNameValidator.setViewToValidate(groupName, BaseValidator.ValidationMode.MANUAL);
        // Checkers are added in order: whitespace, emptiness, then a length of 1 to 100 with its
        // own size message.
        groupNameValidator.addConditionChecker(new EmptySpaceChecker(R.string.validate_empty));
        groupNameValidator.addConditionChecker(new NotEmptyChecker(R.string.validate_empty));
        groupNameValidator.addConditionChecker(new LengthChecker(1, 100, R.string.validate_size));


        if (controller == null) {
            controller = new CreateGroupController(this);
        }


        // Prepare the loader.  Either re-connect with an existing one or start a new one.
        addressBookListView.setEnabled(true);
        // The progress bar stays visible until onLoadFinished hides it.
        groupUsersLoadProgress.setVisibility(View.VISIBLE);
        // Loader id 0 with initLoader reconnects to an existing loader after a configuration
        // change instead of starting a second load.
        getSupportLoaderManager().initLoader(0, null, this);

    }

    @Override
    public Loader<List<Contact>> onCreateLoader(final int id, final Bundle args) {
        // The cast through a raw Loader lets a ContactMXLoader filtered to MX_ADDRESS_BOOK be
        // returned under the List<Contact> signature.
        return (Loader<List<Contact>>) (Loader) new ContactMXLoader(this, ContactMXLoader.Filter.MX_ADDRESS_BOOK);
    }

    @Override
    public void onLoadFinished(Loader<List<Contact>> loader, final List<Contact> data) {
        // Set the new data in the adapter.
        final AddressBookPickerAdapter adapter = new AddressBookPickerAdapter(data, AddressBookPickerAdapter.PickerType.MULTIPLY_SELECTION);
        addressBookListView.setAdapter(adapter);
        addressBookListView.setEnabled(true);
        groupUsersLoadProgress.setVisibility(View.GONE);


        final MaterialEditText searchText = findViewById(R.id.im_group_search_input);
        //Listener For Search with Adapter....
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }


            @Override
            public void onTextChanged(final CharSequence chars, final int start, final int before, final int count) {
                // When the text contains the platform line separator ("\n" on Android), for
                // example after Enter, the field is cleared instead of filtered.
                final String newLine = System.getProperty("line.separator");
                if (chars.toString().contains(newLine)) {
                    searchText.setText("");
                } else {
                    // The adapter filters with the typed text, and when that finishes it filters
                    // once more with the same text as a String.
                    adapter.getFilter().filter(chars, new Filter.FilterListener() {
                        @Override
                        public void onFilterComplete(final int count) {
                            adapter.getFilter().filter(chars.toString());
                        }

                    });


                }
            }

            @Override
            public void afterTextChanged(final Editable s) {
                //Mandatory empty
            }
        });
        // A CONTACT_MX extra preselects that contact by id, so it starts as a chosen member.
        if (getIntent().hasExtra("CONTACT_MX")) {
            adapter.setSelectedContact(((ContactMX) getIntent().getExtras().getParcelable("CONTACT_MX")).getId(), true);
        }


        adapter.setSortMode(null);
        // Redraws the list after the preselection and sort change.
        adapter.notifyDataSetChanged();

        // With an existing group in the controller, its users are requested from the remote
        // instant-message provider by group id.
        if (controller.getImGroup() != null) {
            RemoteDataProvider.getInstance().getInstantMessageDataProvider().getUsers(controller.getImGroup().getId());
        }


    }

    @Override
    public void onLoaderReset(final Loader<List<Contact>> loader) {

    }


}
