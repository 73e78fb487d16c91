/*
 * Handles actions from the contact detail screen: toggling a contact's favourite (buddy) status,
 * placing calls, and expanding or collapsing the contact's detail rows. Buddy changes go to the
 * remote contact provider and calls go to the phone-call provider, both taken once from the
 * RemoteDataProvider singleton at construction. The controller holds the activity and writes
 * straight to its public views, so its methods touch Android views and must run on the UI thread
 * after those views exist.
 */
package com.evbelia.mobiledroid.controller.contacts;

import android.view.View;

import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.controller.Controller;
import com.evbelia.mobiledroid.data.dataprovider.remote.ContactDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.PhoneCallDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.impl.MakeCallAsyncCallbackImpl;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.view.activities.contacts.contactmxinfo.ContactMXInfoActivity;

import java.util.Observable;

public class ContactMXInfoController extends Controller {
    private ContactMXInfoActivity view;
    private PhoneCallDataProvider phoneCallDataProvider;
    private ContactDataProvider contactDataProvider;

    public ContactMXInfoController(ContactMXInfoActivity view) {
        this.view = view;
        phoneCallDataProvider = RemoteDataProvider.getInstance().getPhoneCallDataProvider();
        contactDataProvider = RemoteDataProvider.getInstance().getContactDataProvider();
    }
    /**
     * Sends only the add request, with no callback, and does not change any ContactMX flag or
     * button label, unlike setBuddy.
     */
    public void addContactToBuddyList(String systemId) {
        contactDataProvider.addContactToBuddyList(systemId, null);
    }
    /**
     * Flips the local flag right after sending the request, without waiting for a result, and then
     * relabels the button from the new flag. For example, a buddy contact gets a remove request,
     * its flag becomes false, and the button then reads add_to_favorites.
     */
    public void setBuddy(ContactMX contactMX){
        if(contactMX.isBuddy()){
            contactDataProvider.removeContactFromBuddyList(contactMX.getSystemId(), null);
            contactMX.setBuddy(false);
        } else {
            contactDataProvider.addContactToBuddyList(contactMX.getSystemId(), null);
            contactMX.setBuddy(true);
        }
        view.buddyButton.setText(view.getString(contactMX.isBuddy() ? R.string.remove_from_favorites : R.string.add_to_favorites));
    }
    /**
     * The button's tag records the state: a null tag means the rows are shown, so this call hides
     * them and sets a tag, and the next call clears it and shows them again.
     */
    public void showMoreRecent(ContactMX contact) {
        int modVisibility;
        if (view.showMoreRecentButton.getTag() == null) {
            modVisibility = View.GONE;
            view.showMoreRecentButton.setTag(new Boolean(true));
        } else {
            view.showMoreRecentButton.setTag(null);
            modVisibility = View.VISIBLE;
        }
        // Only rows whose text is non-empty are toggled, so an empty phone or email row keeps
        // whatever visibility it already has.
        if (!StringUtils.isEmpty(view.mobilePhone.getText().toString())) {
            view.mobilePhone.setVisibility(modVisibility);
            view.mobilePhoneIcon.setVisibility(modVisibility);
        }
        if (!StringUtils.isEmpty(view.businessPhone.getText().toString())) {
            view.businessPhone.setVisibility(modVisibility);
            view.businessPhoneIcon.setVisibility(modVisibility);
            // The messenger icon follows the business phone row.
            view.messengerIcon.setVisibility(modVisibility);
        }
        if (!StringUtils.isEmpty(view.homePhone.getText().toString())) {
            view.homePhone.setVisibility(modVisibility);
            view.homePhoneIcon.setVisibility(modVisibility);
        }
        if (!StringUtils.isEmpty(view.email.getText().toString())) {
            view.email.setVisibility(modVisibility);
            view.emailIcon.setVisibility(modVisibility);
        }
        // The buddy button is hidden and shown together with the rows.
        view.showMoreRecentButton.setText(modVisibility == View.VISIBLE ? R.string.contact_show_more : R.string.contact_show_less);
        view.buddyButton.setVisibility(modVisibility);
    }
    public void call(ContactMX contact, String number) {
        // The callback receives the contact's display name and the dialled number.
        phoneCallDataProvider.makeCall(number, new MakeCallAsyncCallbackImpl(contact.getDisplayName(), number));
    }

    @Override
    public void update(Observable o, Object arg) {

    }
}
