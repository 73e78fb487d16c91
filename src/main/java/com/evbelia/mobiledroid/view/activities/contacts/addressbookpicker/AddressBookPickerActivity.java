/*
 * Shows the address-book contacts in a searchable list and lets the user pick one or several of
 * them. onCreate wires the row clicks and the action button, then starts a loader. onLoadFinished
 * builds the list adapter, the chips adapter and the search box, and only then hides the progress
 * bar. Each click updates selection and enables the action button while something is selected;
 * pressing the button hands off to AddressBookPickerController.
 */
package com.evbelia.mobiledroid.view.activities.contacts.addressbookpicker;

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
import com.evbelia.mobiledroid.controller.contacts.AddressBookPickerController;
import com.evbelia.mobiledroid.data.adapters.ChipsContactMXAdapter;
import com.evbelia.mobiledroid.data.adapters.addressbook.AddressBookPickerAdapter;
import com.evbelia.mobiledroid.data.loaders.ContactMXLoader;
import com.evbelia.mobiledroid.model.contacts.Contact;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.contacts.SortMode;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.view.activities.BaseActivity;
import com.evbelia.mobiledroid.view.components.material.views.ButtonRectangle;
import com.evbelia.mobiledroid.view.components.material.views.edittext.MaterialEditText;

import java.util.ArrayList;
import java.util.List;

public class AddressBookPickerActivity extends BaseActivity
        implements LoaderManager.LoaderCallbacks<List<Contact>> {

    public static final int ADDRESS_BOOK_PICKER_REQUEST_CODE = 144;
    private AddressBookPickerController controller;

    public ListView contactSelectorList;
    public ProgressBar contactSelectorLoader;
    public ButtonRectangle handleAction;


    /**
     * Set only in onLoadFinished, right after the list gets its adapter, so it exists before any
     * row can be clicked.
     */
    private ChipsContactMXAdapter chipsAdapter;
    AddressBookPickerAdapter.PickerType pickerType = AddressBookPickerAdapter.PickerType.MULTIPLY_SELECTION;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_book_picker);
        initToolbarTitleAndArrow(R.string.activity_address_book_title, true);

        // Any PICKER_TYPE extra, whatever its value, switches to single selection; without it the
        // picker stays in multiple selection.
        if(getIntent().hasExtra("PICKER_TYPE"))
            pickerType = AddressBookPickerAdapter.PickerType.ONE_SELECTION;

        contactSelectorLoader = (ProgressBar)findViewById(R.id.contact_selector_loader);
        contactSelectorList = (ListView) findViewById(R.id.contact_selector_list);
        contactSelectorList.setTextFilterEnabled(true);

        contactSelectorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                AddressBookPickerAdapter adapter = (AddressBookPickerAdapter) parent.getAdapter();

                Contact item = adapter.getItem(position);
                // single selection: the adapter marks only the clicked contact
                if (pickerType == AddressBookPickerAdapter.PickerType.ONE_SELECTION){
                    adapter.setSelectedContact(adapter.getItem(position).getId(), true);
                }else{
                    // Multi mode flips the flag on the contact itself. The chips then follow the
                    // new state: a contact that is now selected is removed from them, and one that
                    // is now unselected is added back.
                    item.isSelected = !item.isSelected;

                    // handle chips in case of multiply selection
                    if(item.isSelected) {
                        chipsAdapter.remove((ContactMX) item);
                    } else {
                        chipsAdapter.add((ContactMX) item);
                    }
                }

                // Redraws the rows, then enables the button only while the adapter reports a
                // selected contact. For example, deselecting the last picked contact in multi mode
                // disables it again.
                adapter.notifyDataSetChanged();
                handleAction.setEnabled(adapter.hasSelectedContacts());
            }
        });

        handleAction = (ButtonRectangle) findViewById(R.id.address_book_handle_action);
        handleAction.setEnabled(false);
        handleAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.handleAction();
            }
        });

        // Created after the listeners are set, but clicks are only delivered once onCreate
        // returns, so the controller exists by then.
        controller = new AddressBookPickerController(AddressBookPickerActivity.this);

        // Loader id 0 with no arguments; onCreateLoader ignores both.
        getSupportLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<List<Contact>> onCreateLoader(int id, Bundle args) {
        // The unchecked cast through the raw Loader type lets the ContactMXLoader be returned
        // under the List<Contact> type these callbacks declare. The later casts to ContactMX rely
        // on every loaded item being one.
        return (Loader<List<Contact>>) (Loader) new ContactMXLoader(AddressBookPickerActivity.this, ContactMXLoader.Filter.MX_ADDRESS_BOOK);
    }

    @Override
    public void onLoadFinished(Loader<List<Contact>> loader, List<Contact> data) {
        final AddressBookPickerAdapter adapter = new AddressBookPickerAdapter(data, pickerType);
        // A stored sort value of 0 gives first-name order; any other value gives last-name order.
        adapter.setSortMode(UserSettings.getInstance().getAddressBookSort() == 0 ? SortMode.FIRST_NAME : SortMode.LAST_NAME);

        contactSelectorList.setAdapter(adapter);

        // init chips after list feeding
        List<ContactMX> chipContacts = new ArrayList<>();
        // Every contact the adapter holds starts out in the chips list.
        for (Contact contact : adapter.getArrayContacts()) {
            chipContacts.add((ContactMX) contact);
        }

        chipsAdapter = new ChipsContactMXAdapter(this, chipContacts);
        // leave the session user out of the chips
        chipsAdapter.removeContact(UserSettings.getInstance().getSessionUser().getId());

        final MaterialEditText searchText = (MaterialEditText) findViewById(R.id.address_book_search_input);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text containing the platform line separator (normally \n, as an Enter press
                // inserts) clears the field and stops here. Clearing fires this callback again
                // with empty text, which then filters with an empty query.
                String LINE_SEPARATOR = System.getProperty("line.separator");

                if(s.toString().contains(LINE_SEPARATOR)) {
                    searchText.setText("");
                    return;
                }

                // Filters with the current text, and when that pass completes, filters once more
                // with the same text as a String.
                adapter.getFilter().filter(s, new Filter.FilterListener() {
                    @Override
                    public void onFilterComplete(int i) {
                        adapter.getFilter().filter(s.toString());
                    }
                });
            }

            @Override public void afterTextChanged(Editable s) {}
        });

        // The list is enabled and the progress bar removed only after the adapter, chips and
        // search are ready.
        contactSelectorList.setEnabled(true);
        contactSelectorLoader.setVisibility(View.GONE);
    }

    @Override
    public void onLoaderReset(Loader<List<Contact>> loader) { }
}
