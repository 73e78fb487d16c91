/*
 * Lets the user pick contacts for a conference call from a filterable list. onCreate builds a
 * MakeConferenceController with a new ConferenceId and starts its timer, wires the list and the
 * action button, and starts loader 0. When the ContactMXLoader delivers, onLoadFinished builds the
 * list adapter without current participants, builds the chips adapter and hooks up the search
 * field. A list click toggles a contact's selection and enables the action button only while the
 * adapter reports a selection, and the button hands off to the controller. refreshContacts reruns
 * the same loader, which rebuilds both adapters.
 */
package com.evbelia.mobiledroid.view.activities.calls.conference;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.controller.calls.MakeConferenceController;
import com.evbelia.mobiledroid.data.adapters.ChipsContactMXAdapter;
import com.evbelia.mobiledroid.data.adapters.addressbook.AddressBookPickerAdapter;
import com.evbelia.mobiledroid.data.loaders.ContactMXLoader;
import com.evbelia.mobiledroid.model.contacts.Contact;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.contacts.SortMode;
import com.evbelia.mobiledroid.model.instantmessage.ConferenceId;
import com.evbelia.mobiledroid.model.instantmessage.ConferenceParticipant;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.view.activities.BaseActivity;
import com.evbelia.mobiledroid.view.components.material.views.ButtonRectangle;
import com.evbelia.mobiledroid.view.components.material.views.edittext.MaterialEditText;

import java.util.ArrayList;
import java.util.List;

public class MakeConferenceActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<List<Contact>> {

    /**
     * Set in onCreate before the loader starts, so onLoadFinished can read its conference
     * participants.
     */
    private MakeConferenceController controller;
    /**
     * Null until the first onLoadFinished and replaced on every reload.
     */
    private ChipsContactMXAdapter chipsAdapter;

    public ProgressBar contactSelectorLoader;
    public ListView contactSelectorList;
    public ButtonRectangle handleAction;

    /**
     * Used both for the adapter built in onLoadFinished and in the click handler. With the default
     * MULTIPLY_SELECTION a click toggles one contact; with ONE_SELECTION the adapter is told which
     * single contact is selected.
     */
    AddressBookPickerAdapter.PickerType pickerType = AddressBookPickerAdapter.PickerType.MULTIPLY_SELECTION;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_book_picker);

        // Builds the controller and starts its conference timer only when no controller exists
        // yet.
        if(controller == null) {
            ConferenceId conferenceId = new ConferenceId();
            controller = new MakeConferenceController(this, conferenceId);
            controller.startConferenceTimer();
        }

        // Assign elements
        contactSelectorLoader = (ProgressBar) findViewById(R.id.contact_selector_loader);
        contactSelectorList = (ListView) findViewById(R.id.contact_selector_list);
        contactSelectorList.setTextFilterEnabled(true);
        contactSelectorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is read from the list at click time because onLoadFinished replaces
                // it on each load.
                AddressBookPickerAdapter adapter = (AddressBookPickerAdapter) parent.getAdapter();
                ContactMX selectedContact = (ContactMX) adapter.getItem(position);

                if (pickerType == AddressBookPickerAdapter.PickerType.ONE_SELECTION) {
                    adapter.setSelectedContact(adapter.getItem(position).getId(), true);
                } else {
                    // Flips the contact's own selection flag, then removes it from or adds it to
                    // the chips adapter depending on the flipped value.
                    selectedContact.isSelected = !selectedContact.isSelected;
                    if (selectedContact.isSelected) chipsAdapter.remove(selectedContact);
                    else chipsAdapter.add(selectedContact);
                }
                // Redraws the rows so the changed selection state is shown.
                adapter.notifyDataSetChanged();

                // handleAction is assigned further down in onCreate, but this listener runs only
                // on a click after onCreate has finished, so the field is set by then.
                handleAction.setEnabled(adapter.hasSelectedContacts());
            }
        });

        handleAction = (ButtonRectangle) findViewById(R.id.address_book_handle_action);
        handleAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.handleAction();
            }
        });


        // Load data for adapter
        LoaderManager lm = getSupportLoaderManager();
        // Loader id 0 is the same id that refreshContacts restarts. initLoader reuses an existing
        // loader with that id, for example after a configuration change, instead of creating a new
        // one.
        lm.initLoader(0, null, this);

    }

    @Override
    public Loader<List<Contact>> onCreateLoader(int id, Bundle args) {
        // The cast goes through the raw Loader type so the ContactMXLoader can be returned under
        // this generic signature; the items are later cast to ContactMX.
        return (Loader<List<Contact>>) (Loader) new ContactMXLoader(this, ContactMXLoader.Filter.CALL_SESSION_CONTACTS);
    }

    @Override
    public void onLoadFinished(Loader<List<Contact>> loader, List<Contact> data) {
        final AddressBookPickerAdapter adapter = new AddressBookPickerAdapter(data, pickerType);
        // Contacts already in the conference are dropped by id before display, so they cannot be
        // picked again.
        for (ConferenceParticipant confPart : controller.getConferenceParticipants()) {
            adapter.removeContact(confPart.getContactId());
        }
        // An address-book sort setting of 0 gives first-name order; any other value gives
        // last-name order.
        adapter.setSortMode(UserSettings.getInstance().getAddressBookSort() == 0 ? SortMode.FIRST_NAME : SortMode.LAST_NAME);
        contactSelectorList.setAdapter(adapter);

        List<ContactMX> chipContacts = new ArrayList<>();
        // The chips list is built from the adapter's contacts after participant removal, and each
        // one is cast to ContactMX.
        for(Contact c : adapter.getArrayContacts()) chipContacts.add((ContactMX) c);
        chipsAdapter = new ChipsContactMXAdapter(this, chipContacts);
        // The signed-in user is removed from the chips list by id.
        chipsAdapter.removeContact(UserSettings.getInstance().getSessionUser().getId());

        // Set search text listener
        final MaterialEditText searchText = (MaterialEditText) findViewById(R.id.address_book_search_input);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(final CharSequence cs, int start, int before, int count) {

                final String line_separator = System.getProperty("line.separator");

                // Text that contains the platform line separator, such as a newline entered with
                // Enter, clears the search field instead of filtering.
                if(cs.toString().contains(line_separator)){
                    searchText.setText("");
                } else {
                    // Filtering runs asynchronously; after the first pass completes, the same text
                    // is filtered again.
                    adapter.getFilter().filter(cs, new Filter.FilterListener() {
                        @Override
                        public void onFilterComplete(int count) {
                            adapter.getFilter().filter(cs.toString());
                        }
                    });
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // The list is enabled and the progress bar hidden only once data is bound.
        contactSelectorList.setEnabled(true);
        contactSelectorLoader.setVisibility(View.GONE);
    }

    @Override
    public void onLoaderReset(Loader<List<Contact>> loader) {
    }


    /**
     * Restarting loader 0 discards its old data and runs onCreateLoader again, so onLoadFinished
     * builds new adapters and registers the search listener again.
     */
    public void refreshContacts() {
        getSupportLoaderManager().restartLoader(0, null, this);
    }

}
