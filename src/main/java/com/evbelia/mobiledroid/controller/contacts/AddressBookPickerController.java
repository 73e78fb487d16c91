/*
 * Returns the contacts selected in AddressBookPickerActivity to whatever screen launched it.
 * handleAction takes the selected contacts from the list adapter, adds them to the activity's own
 * intent under "CONTACT_MX_LIST", sets RESULT_OK and finishes the activity. Until then, update
 * keeps the list current by applying each CONTACT_MX_CHANGED message on the UI thread.
 */
package com.evbelia.mobiledroid.controller.contacts;

import android.app.Activity;
import android.content.Intent;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.controller.Controller;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.adapters.addressbook.AddressBookPickerAdapter;
import com.evbelia.mobiledroid.model.contacts.Contact;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.instantmessage.IMGroup;
import com.evbelia.mobiledroid.view.activities.contacts.addressbookpicker.AddressBookPickerActivity;

import java.util.ArrayList;
import java.util.Observable;

public class AddressBookPickerController extends Controller {
    private AddressBookPickerActivity view;
    private ContactMX selectedContactMX;
    private IMGroup imGroup;

    public AddressBookPickerController(AddressBookPickerActivity view) {
        this.view = view;

        AppContext.getObservable().addObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        final ControllerObservable.Message message = (ControllerObservable.Message) data;

        // Only CONTACT_MX_CHANGED is handled; every other message is ignored.
        switch (message) {
            case CONTACT_MX_CHANGED: {
                final ContactMX contactMX = (ContactMX) message.getParameter();
                // update can run on the posting thread, so the adapter is changed on the UI thread
                // instead.
                view.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (view.contactSelectorList.getAdapter() != null) {
                            ((AddressBookPickerAdapter) view.contactSelectorList.getAdapter()).modifyContact(contactMX);
                        }
                    }
                });
                break;
            }
        }
    }

    public void handleAction() {
        AddressBookPickerAdapter adapter = (AddressBookPickerAdapter) view.contactSelectorList.getAdapter();
        // The raw cast assumes getSelectedContacts returns an ArrayList, which putExtra can store
        // as a Serializable; any other list type throws ClassCastException here.
        ArrayList<Contact> contactMXES = (ArrayList) adapter.getSelectedContacts();

        // The launching intent is reused as the result, so its original extras go back along with
        // the selection.
        Intent intent = view.getIntent();
        intent.putExtra("CONTACT_MX_LIST", contactMXES);
        view.setResult(Activity.RESULT_OK, intent);
        view.finish();
    }

    public void setSelectedContactMX(ContactMX contactMX) {
        this.selectedContactMX = contactMX;
    }
}
