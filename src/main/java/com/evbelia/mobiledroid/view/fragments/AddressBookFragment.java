/*
 * Loads contacts through a ContactMXLoader and shows them in a recycler view, with a status text
 * for the loading and empty cases. The loader id is the spinner position plus one; onCreateLoader
 * picks device contacts for id 2 and the MX address book otherwise. onLoadFinished drops results
 * whose id no longer matches the spinner. Each finished load gets a fresh adapter, filtered again
 * by any open search query. Contact taps go to the controller, which is created with the view and
 * destroyed with the fragment.
 */
package com.evbelia.mobiledroid.view.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.controller.Controller;
import com.evbelia.mobiledroid.controller.contacts.AddressBookController;
import com.evbelia.mobiledroid.data.adapters.addressbook.AddressBookListAdapter;
import com.evbelia.mobiledroid.data.adapters.addressbook.AddressBookListAdapterCallback;
import com.evbelia.mobiledroid.data.loaders.ContactMXLoader;
import com.evbelia.mobiledroid.model.TimeGroupPeriod;
import com.evbelia.mobiledroid.model.contacts.Contact;
import com.evbelia.mobiledroid.model.contacts.ContactDevice;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.instantmessage.IMRecipientType;
import com.evbelia.mobiledroid.mvvm.ui.chat.ChatActivity;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.view.activities.messenger.messenger.MessengerActivity;
import com.evbelia.mobiledroid.view.components.material.views.Spinner;

import java.util.ArrayList;
import java.util.List;

/**
 * Contacts tab: the MX address book or the device's contacts, as chosen in the spinner, searchable
 * from the menu. Spinner position 0 loads the MX address book with loader 1, position 1 the device
 * contacts with loader 2.
 */
public class AddressBookFragment extends SearchableFragment
        implements LoaderManager.LoaderCallbacks<List<Contact>>, AddressBookListAdapterCallback {
    /**
     * Both public fields are assigned only in onCreateView, so they are null until the view
     * exists.
     */
    public RecyclerView addressBookListView;
    public Spinner spinner;
    /**
     * Shows the loading text while a loader runs and the no-contacts text when a load comes back
     * empty.
     */
    private TextView loadingAddressBookStatus;
    /** The address-book sort the loader read when it was made. */
    private int sort;

    /**
     * Kept across view recreations: onCreateView creates it only when it is null, and onDestroy
     * destroys it and clears the field.
     */
    private AddressBookController controller;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public int getFragmentResource() {
        return R.layout.fragment_address_book;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getFragmentResource(), container, false);
        if (view == null) return view;

        loadingAddressBookStatus = view.findViewById(R.id.loadingAddressBookStatus);
        addressBookListView = view.findViewById(R.id.addressBookListView);
        addressBookListView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts with an empty adapter; onLoadFinished replaces it with a new one once a load
        // arrives.
        addressBookListView.setAdapter(new AddressBookListAdapter(requireContext(), new ArrayList<Contact>(), this));

        if (controller == null) controller = new AddressBookController(this);

        String[] items = getResources().getStringArray(R.array.address_book_type_items);
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_item, items);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner = view.findViewById(R.id.address_book_type_selector);
        spinner.setAdapter(spinnerAdapter);
        // Attached after the adapter, so only a choice by the user reloads.
        spinner.post(() -> spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                loadingAddressBookStatus.setText(R.string.loading);
                loadingAddressBookStatus.setVisibility(View.VISIBLE);
                // Restarting, rather than calling initLoader, drops any earlier loader with this
                // id so that the list is loaded again; position 0 becomes id 1 and position 1
                // becomes id 2.
                LoaderManager.getInstance(AddressBookFragment.this).restartLoader(position + 1, null, AddressBookFragment.this);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        }));

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!isViewCreated()) return;

        loadingAddressBookStatus.setText(R.string.loading);
        loadingAddressBookStatus.setVisibility(View.VISIBLE);
        // initLoader reuses an existing loader with this id instead of loading again, for example
        // when the view is recreated; the id follows the spinner's current position.
        LoaderManager.getInstance(this).initLoader(spinner.getSelectedItemPosition() + 1, null, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A sort changed in settings takes a new loader.
        if (sort != UserSettings.getInstance().getAddressBookSort()) {
            // sort is set only in onCreateLoader, so it holds the sort the current loader was made
            // with; restarting runs onCreateLoader again, which stores the new sort.
            LoaderManager.getInstance(this).restartLoader(spinner.getSelectedItemPosition() + 1, null, this);
        }
    }

    @Override
    public Loader<List<Contact>> onCreateLoader(int id, Bundle args) {
        // Recorded here so that onResume can tell whether the setting has changed since this
        // loader was made.
        sort = UserSettings.getInstance().getAddressBookSort();
        // Id 2 means device contacts; id 1, or any other id, means the MX address book.
        ContactMXLoader.Filter filter = id == 2 ? ContactMXLoader.Filter.LOCAL_CONTACTS : ContactMXLoader.Filter.MX_ADDRESS_BOOK;
        // The cast through the raw Loader type returns the ContactMXLoader as a loader of
        // List<Contact> without a compile-time check of its element type.
        return (Loader<List<Contact>>) (Loader) new ContactMXLoader(requireActivity(), filter);
    }

    @Override
    public void onLoadFinished(Loader<List<Contact>> loader, List<Contact> data) {
        // A null list, or a fragment that is no longer attached, stops here and leaves the status
        // text as it was.
        if (data == null || !isAdded()) return;
        // Results of a loader that is no longer the chosen one are dropped.
        if (loader.getId() != spinner.getSelectedItemPosition() + 1) return;

        // A new adapter per load, since the adapter searches the list it was built with.
        AddressBookListAdapter adapter = new AddressBookListAdapter(requireContext(), data, this);
        addressBookListView.setAdapter(adapter);
        // A query typed while loading is applied to the new list, so the results stay filtered.
        if (searchView != null && searchView.getQuery().length() > 0) {
            adapter.filter(searchView.getQuery());
        }
        // On an empty list the loading text becomes the no-contacts text; otherwise the status is
        // hidden.
        onContactListEmptinessChanged(data.isEmpty());
    }

    @Override
    public void onLoaderReset(Loader<List<Contact>> loader) {}

    @Override
    void onQuerySearch(String query) {
        // Both places that set an adapter use AddressBookListAdapter, so the cast holds; the null
        // checks cover a search that arrives before the view exists.
        if (addressBookListView != null && addressBookListView.getAdapter() != null) {
            ((AddressBookListAdapter) addressBookListView.getAdapter()).filter(query);
        }
    }

    @Override
    public void onContactListEmptinessChanged(boolean isEmpty) {
        // This is null until onCreateView runs, so a call before then is ignored.
        if (loadingAddressBookStatus == null) return;
        // The text is set even when the status is being hidden, so the loading text is replaced in
        // either case.
        loadingAddressBookStatus.setText(R.string.no_contacts);
        loadingAddressBookStatus.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    /**
     * An MX contact opens its profile; a device contact offers its numbers to call.
     */
    @Override
    public void onContactClick(Contact contact) {
        if (contact instanceof ContactMX) {
            controller.showContactMXInfo((ContactMX) contact);
        } else if (contact instanceof ContactDevice) {
            controller.showContextMenu((ContactDevice) contact);
        }
    }

    @Override
    public void onContactLongClick(Contact contact) {
        // A long press opens the context menu for either kind of contact; only for MX contacts
        // does this differ from a plain tap.
        if (contact instanceof ContactMX) {
            controller.showContextMenu((ContactMX) contact);
        } else if (contact instanceof ContactDevice) {
            controller.showContextMenu((ContactDevice) contact);
        }
    }

    /**
     * The chat generation setting picks the old messenger or the newer chat screen.
     */
    @Override
    public void onMessageClick(ContactMX contact) {
        if (UserSettings.getInstance().chatGeneration == UserSettings.ChatGeneration.OLD) {
            Intent intent = new Intent(AppContext.getAppContext(), MessengerActivity.class);
            intent.putExtra("recipientId", contact.getId());
            intent.putExtra("recipientType", IMRecipientType.MESSAGE_USER);
            intent.putExtra("TIME_GROUP_PERIOD", TimeGroupPeriod.ALL);
            startActivity(intent);
        } else {
            ChatActivity.start(requireContext(), contact.getId(), IMRecipientType.MESSAGE_USER);
        }
    }

    @Override
    public void onCallClick(Contact contact) {
        if (contact instanceof ContactMX) {
            // For an MX contact, the call button offers its phone numbers; a device contact gets
            // the same menu as a tap.
            controller.showMXPhonesContextMenu((ContactMX) contact);
        } else if (contact instanceof ContactDevice) {
            controller.showContextMenu((ContactDevice) contact);
        }
    }

    @Override
    public Controller getController() {
        return controller;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroyed and cleared together, so if onCreateView ran again it would create a fresh
        // controller.
        if (controller != null) controller.destroy();
        controller = null;
    }
}
