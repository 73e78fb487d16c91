/*
 * Lets the user pick a new owner for an instant-message group and sends that change to the server.
 * The constructor registers with the app-wide observable and, when the launching intent carries an
 * IM_GROUP extra, requests that group's users. update fills the picker list when an IM_GROUP_USERS
 * message arrives and refreshes entries on CONTACT_MX_CHANGED. reassignOwner reads the contact
 * stored by setSelectedContactMX, so that must be called first; its callback reports the result on
 * the UI thread.
 */
package com.evbelia.mobiledroid.controller.messenger;

import android.view.View;
import android.widget.Toast;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.comm.csta.CSTAErrorEventPacket;
import com.evbelia.mobiledroid.comm.csta.instantmessage.ChangeIMGroupOwnerResponsePacket;
import com.evbelia.mobiledroid.controller.Controller;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.adapters.addressbook.AddressBookPickerAdapter;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.AsyncCallback;
import com.evbelia.mobiledroid.model.contacts.Contact;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.instantmessage.ContactGroup;
import com.evbelia.mobiledroid.model.instantmessage.IMGroup;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.view.activities.messenger.reassignimgroupowner.ReassignIMGroupOwnerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class ReassignIMGroupOwnerController extends Controller {
	private ReassignIMGroupOwnerActivity view;
	/**
	 * Stays null when the intent has no IM_GROUP extra; reassignOwner then does nothing and
	 * getImGroup returns null.
	 */
	private IMGroup imGroup;
	/**
	 * Set only through setSelectedContactMX; reassignOwner sends its id as the new owner.
	 */
	private ContactMX selectedContactMX;

	public ReassignIMGroupOwnerController(ReassignIMGroupOwnerActivity view) {
		this.view = view;

		AppContext.getObservable().addObserver(this);

		// No callback is passed to getUsers; the list is filled only when update receives
		// IM_GROUP_USERS.
		if (view.getIntent().hasExtra("IM_GROUP")) {
			imGroup = view.getIntent().getExtras().getParcelable("IM_GROUP");
			RemoteDataProvider.getInstance().getInstantMessageDataProvider().getUsers(imGroup.getId());
		}
	}
		
	@Override
	public void update(Observable observable, Object data) {
		// The cast assumes every notification's data is a ControllerObservable.Message; messages
		// other than the two cases below fall through the switch untouched.
		ControllerObservable.Message message = (ControllerObservable.Message) data;
		switch (message) {
			case CONTACT_MX_CHANGED:
				final ContactMX contactMX = (ContactMX) message.getParameter();
				// Adapter and view work is posted with runOnUiThread, since Android views may be
				// touched only on the UI thread.
				view.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Before the user list arrives there is no adapter, so a contact change
						// that comes that early is dropped.
						if (view.contactSelectorList.getAdapter() != null) {
							((AddressBookPickerAdapter) view.contactSelectorList.getAdapter()).modifyContact(contactMX);
						}
					}
				});
				break;

			case IM_GROUP_USERS:
				final List<ContactGroup> contactGroups = (List<ContactGroup>) message.getParameter();
				view.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						List<Contact> contactList = new ArrayList<Contact>();
						for (ContactGroup contactGroup : contactGroups) {
							// Members whose id equals the session user's id are left out, so the
							// user cannot pick themself; for example members A, B and the session
							// user give a two-entry list.
							if (!contactGroup.getContactMX().getId().equals(UserSettings.getInstance().getSessionUser().getId()))
								contactList.add(contactGroup.getContactMX());
						}
						// A new adapter is built each time, so a second IM_GROUP_USERS replaces
						// the whole list rather than merging into it.
						AddressBookPickerAdapter adapter = new AddressBookPickerAdapter(contactList, AddressBookPickerAdapter.PickerType.ONE_SELECTION);
						view.contactSelectorList.setAdapter(adapter);
						// The loader is hidden and the list enabled only once the adapter is in
						// place, so no pick can happen on an empty list.
						view.contactSelectorLoader .setVisibility(View.GONE);
						view.contactSelectorList.setEnabled(true);

						adapter.setSortMode(null);
						adapter.notifyDataSetChanged();
					}
				});
				break;
		}
	}

	public void reassignOwner() {
		// Without a group there is nothing to change, so the request is skipped.
		if (imGroup != null) {
			RemoteDataProvider.getInstance().getInstantMessageDataProvider().changeGroupOwner(imGroup.getId(), selectedContactMX.getId(), new ChangeIMGroupOwnerAsyncCallback());
		}
	}


	///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Data providers
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public class ChangeIMGroupOwnerAsyncCallback implements AsyncCallback<ChangeIMGroupOwnerResponsePacket> {
		@Override
		public void onSuccess(ChangeIMGroupOwnerResponsePacket result) {
			view.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(AppContext.getAppContext(), R.string.im_group_change_owner, Toast.LENGTH_SHORT).show();
					// A success and either failure show a toast and then close the screen.
					view.finish();
				}
			});
		}

		@Override
		public void onFailure(final Throwable caught) {
			view.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Throwable.toString gives the exception's class name, followed by its message
					// when one is set.
					Toast.makeText(AppContext.getAppContext(), caught.toString(), Toast.LENGTH_SHORT).show();
					view.finish();
				}
			});
		}

		@Override
		public void onFailure(final CSTAErrorEventPacket result) {
			view.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A server error event shows the error text it carries.
					Toast.makeText(AppContext.getAppContext(), result.getErrorMessage(), Toast.LENGTH_SHORT).show();
					view.finish();
				}
			});
		}
	}

	/**
	 * The picker is filled only with ContactMX entries taken from the group members, so the cast
	 * holds for items from that list; any other Contact type throws ClassCastException.
	 */
	public void setSelectedContactMX(Contact contact) {
		selectedContactMX = (ContactMX) contact;
	}

	public IMGroup getImGroup() {
		return imGroup;
	}
}
