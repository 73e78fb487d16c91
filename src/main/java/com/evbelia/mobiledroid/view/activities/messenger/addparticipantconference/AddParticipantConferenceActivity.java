/*
 * Shows the address book as a multi-select list for adding people to a conference, leaving out
 * contacts who are already participants. onCreate builds the controller from the CONFERENCE_ID
 * extra, wires the list clicks and the action button, then starts loader 0. onLoadFinished builds
 * the list adapter, a chips adapter over the same contacts and the search listener, and reads
 * participants from the controller that onCreate created. Each ContactMX keeps its own isSelected
 * flag, and the action button is enabled only while the list adapter reports a selection.
 */
package com.evbelia.mobiledroid.view.activities.messenger.addparticipantconference;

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
import com.evbelia.mobiledroid.controller.messenger.AddParticipantConferenceController;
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

public class AddParticipantConferenceActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<List<Contact>> {
    public ProgressBar contactSelectorLoader;
    public ListView contactSelectorList;
    public ButtonRectangle handleAction;

    private AddParticipantConferenceController controller;

    private ChipsContactMXAdapter chipsAdapter;

    /**
     * Decides which branch a list click takes; it starts as MULTIPLY_SELECTION and nothing in this
     * class reassigns it.
     */
    AddressBookPickerAdapter.PickerType pickerType = AddressBookPickerAdapter.PickerType.MULTIPLY_SELECTION;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_book_picker);

        // On a new activity instance the field starts null, so this runs on each onCreate; without
        // the extra there is no controller, toolbar title or timer.
        if (controller == null) {
            if (getIntent().hasExtra("CONFERENCE_ID")) {
                // The extra is read as a Serializable and cast, so the caller must put a
                // ConferenceId under exactly this key.
                ConferenceId conferenceId = (ConferenceId) getIntent().getExtras().getSerializable("CONFERENCE_ID");
                controller = new AddParticipantConferenceController(this, conferenceId);
                // The toolbar title is the im_group_conference_id format string filled with the
                // conference's access id.
                String conferenceName = getString(R.string.im_group_conference_id, controller.getConference().getAccessId());
                this.initOrthodoxalToolbarWithCustomLayout(conferenceName, R.layout.action_bar_conference,
                        R.id.action_bar_conference_title, true);
                controller.startConferenceTimer();
            }
        }

        contactSelectorLoader = (ProgressBar) findViewById(R.id.contact_selector_loader);
        contactSelectorList = (ListView) findViewById(R.id.contact_selector_list);
        contactSelectorList.setTextFilterEnabled(true);

        contactSelectorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The list's adapter is only set in onLoadFinished, so this cast relies on clicks
                // arriving after the contacts have loaded.
                AddressBookPickerAdapter adapter = (AddressBookPickerAdapter) adapterView.getAdapter();
                ContactMX contactMX = (ContactMX) adapter.getItem(position);

                if (pickerType == AddressBookPickerAdapter.PickerType.ONE_SELECTION) {
                    adapter.setSelectedContact(adapter.getItem(position).getId(), true);
                } else {
                    // In multi-selection the flag on the shared contact object is flipped first,
                    // and the chips adapter is then updated according to the new value.
                    contactMX.isSelected = !contactMX.isSelected;

                    if (contactMX.isSelected) {
                        chipsAdapter.remove(contactMX);
                    } else {
                        chipsAdapter.add(contactMX);
                    }
                }
                adapter.notifyDataSetChanged();
                // Re-evaluated after every click, so deselecting the last selected contact
                // disables the button again.
                handleAction.setEnabled(adapter.hasSelectedContacts());
            }
        });

        handleAction = (ButtonRectangle) findViewById(R.id.address_book_handle_action);
        // Starts disabled because no contact is selected before the first click.
        handleAction.setEnabled(false);
        handleAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's work is handed entirely to the controller.
                controller.handleAction();
            }
        });

        // Loader id 0 with no arguments; the LoaderManager calls onCreateLoader only when no
        // loader with this id exists yet and delivers results to onLoadFinished.
        getSupportLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<List<Contact>> onCreateLoader(int id, Bundle ba) {
        // ContactMXLoader is cast through the raw Loader type so that it can be returned as a
        // Loader of List<Contact>; the cast is unchecked.
        return (Loader<List<Contact>>) (Loader) new ContactMXLoader(this, ContactMXLoader.Filter.MX_ADDRESS_BOOK);
    }

    @Override
    public void onLoadFinished(Loader<List<Contact>> loader, List<Contact> data) {
        // A fresh adapter is built from each delivered list.
        final AddressBookPickerAdapter adapter = new AddressBookPickerAdapter(data, pickerType);
        List<ConferenceParticipant> participants = controller.getConferenceParticipants();
        // Removing current participants by contact id keeps them out of the list, so the same
        // person cannot be added twice.
        for (ConferenceParticipant participant : participants) {
            adapter.removeContact(participant.getContactId());
        }
        // A stored sort value of 0 means first-name order; any other value gives last-name order.
        adapter.setSortMode(UserSettings.getInstance().getAddressBookSort() == 0 ? SortMode.FIRST_NAME : SortMode.LAST_NAME );
        contactSelectorList.setAdapter(adapter);

        // Copies the adapter's contacts, after participants were removed, into a ContactMX list;
        // the cast assumes this loader yields only ContactMX items.
        List<ContactMX> arrayList = new ArrayList<>();
        for (Contact contact : adapter.getArrayContacts()) {
            arrayList.add((ContactMX) contact);
        }
        chipsAdapter = new ChipsContactMXAdapter(this, arrayList);
        // The signed-in user is removed from the chips list by id.
        chipsAdapter.removeContact(UserSettings.getInstance().getSessionUser().getId());

        final MaterialEditText searchText = (MaterialEditText) findViewById(R.id.address_book_search_input);
        searchText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                String lineSeparator = System.getProperty("line.separator");
                // Typing a line separator clears the field; setText then triggers this callback
                // again with empty text, which filters the list with an empty string.
                if (s.toString().contains(lineSeparator)) {
                    searchText.setText("");
                } else {
                    // Filtering runs asynchronously; once it completes, the same text is filtered
                    // again as a String.
                    adapter.getFilter().filter(s, new Filter.FilterListener() {
                        public void onFilterComplete(int count) {
                            adapter.getFilter().filter(s.toString());
                        }
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });

        // The list is enabled and the spinner hidden only once contact data has arrived.
        contactSelectorList.setEnabled(true);
        contactSelectorLoader.setVisibility(View.GONE);
    }

    @Override
    public void onLoaderReset(Loader<List<Contact>> loader) {

    }
}
